/*
 * The model for one photo: its title, owner name, thumbnail and main-size URLs, and the list of
 * sizes it offers. It converts to and from JSON using the same five keys, and each size is written
 * as a nested object by PhotoSize.
 */
package com.ixtalix.photobook;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Photo {

	private static final String JSON_URL_Thumbnail = "url_Thumbnail";
	private static final String JSON_URL_MainSize = "url_MainSize";
	private static final String JSON_TITLE = "title";
	private static final String JSON_Owner_name = "Owner_name";
	private static final String JSON_Sizes = "sizes";

	private String mTitle;
	private String mUrlThumbnail;
	private String mUrlMainSize;
	private String mOwner_name;
	private ArrayList<PhotoSize> mSizes; 

	public Photo() {
		mSizes = new ArrayList<PhotoSize>();
	} 	

	/**
	 * All five keys must be present; getString and getJSONArray throw JSONException for a missing
	 * key.
	 */
	public Photo(JSONObject json) throws JSONException {
		mOwner_name = json.getString(JSON_Owner_name);
		mTitle = json.getString(JSON_TITLE);
		mUrlThumbnail = json.getString(JSON_URL_Thumbnail);
		mUrlMainSize = json.getString(JSON_URL_MainSize);
		
		JSONArray arraySizes = json.getJSONArray(JSON_Sizes);
		mSizes = new ArrayList<PhotoSize>();
		for (int i = 0; i < arraySizes.length(); i++) {
			mSizes.add(new PhotoSize(arraySizes.getJSONObject(i)));
		}		
	}

	/**
	 * Writes the same keys the JSON constructor reads, so a saved photo can be read back into an
	 * equal one.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(JSON_Owner_name, mOwner_name);
		json.put(JSON_TITLE, mTitle);
		json.put(JSON_URL_Thumbnail, mUrlThumbnail);
		json.put(JSON_URL_MainSize, mUrlMainSize);
		
		JSONArray arraySizes = new JSONArray();
				
		// Sizes keep their list order in the array, and the size dialog's index depends on that
		// order.
		for (PhotoSize ps : mSizes) {
			arraySizes.put(ps.toJSON());
		}
		
		json.put(JSON_Sizes, arraySizes);
	
		return json;
	}
	
	@Override
	public String toString() {
		return mTitle;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getUrlThumbnail() {
		return mUrlThumbnail;
	}

	public void setUrlThumbnail(String url) {
		this.mUrlThumbnail = url;
	}
	
	public String getUrlMainSize() {
		return mUrlMainSize;
	}

	public void setUrlMainSize(String url) {
		this.mUrlMainSize = url;
	}
	
	public String getOwner_name() {
		return mOwner_name;
	}

	public void setOwner_name(String owner_name) {
		this.mOwner_name = owner_name;
	}
	
	public ArrayList<PhotoSize> getSizes() {
		return mSizes;
	}

	public void setSizes(ArrayList<PhotoSize> sizes) {
		this.mSizes = sizes;
	}
}
