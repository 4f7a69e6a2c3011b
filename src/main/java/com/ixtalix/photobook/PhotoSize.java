/*
 * One available resolution of a photo: its URL with width and height, kept as the strings read. It
 * converts to and from JSON under the keys Url, Width and Height.
 */
package com.ixtalix.photobook;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoSize {

	private static final String JSON_Url = "Url";
	private static final String JSON_Width = "Width";
	private static final String JSON_Height = "Height";

	private String mUrl;
	private String mWidth;
	private String mHeight;

	public PhotoSize(String url, String width, String height) {
		mUrl = url;
		mWidth = width;
		mHeight = height;
	}
	
	public PhotoSize(JSONObject json) throws JSONException {
		mUrl = json.getString(JSON_Url);
		mWidth = json.getString(JSON_Width);
		mHeight = json.getString(JSON_Height);
	}	
	
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(JSON_Url, mUrl);
		json.put(JSON_Width, mWidth);
		json.put(JSON_Height, mHeight);
		return json;
	}
	
	public String getUrl() {
		return mUrl;
	}
	
	public String getWidth() {
		return mWidth;
	}
	
	public String getHeight() {
		return mHeight;
	}
	
	/**
	 * Width and height joined by "x", for example "800x600".
	 */
	@Override
	public String toString() {
		return mWidth + "x" + mHeight;
	}
}
