/*
 * Holds the favorite photos as one shared instance, loaded from a JSON file through AppJSONSaver
 * when it is first built, or starting empty if that load throws. mUrls mirrors the thumbnail URLs
 * in mPhotos so repeats can be spotted in constant time. addPhoto and deletPhoto change both
 * collections in memory and set mNeedToSave; savePhotos writes the list and clears the flag only
 * when the write succeeds.
 */
package com.ixtalix.photobook;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;

public class Lab_Photo_Favorites {
	
	private static final String FILENAME = "PhotoLabFavorites.json";

	private ArrayList<Photo> mPhotos;
	private HashSet<String> mUrls;
	private AppJSONSaver mAppJSONSaver;
	private static Lab_Photo_Favorites sPhotoLab;
	private Context mAppContext;
	/**
	 * Dirty flag that isNeedToSave exposes, so a caller can tell whether savePhotos has work to
	 * do.
	 */
	private boolean mNeedToSave = false;
	
	private Lab_Photo_Favorites(Context AppContext) {
		mAppContext = AppContext;
		mAppJSONSaver = new AppJSONSaver(mAppContext,FILENAME);		
		try{
		mPhotos = mAppJSONSaver.loadPhotos();
		} catch (Exception e){
			mPhotos = new ArrayList<Photo>();
		}		
		mUrls = new HashSet<String>();
		if (mPhotos.size()>0){
			for (Photo p:mPhotos){
				mUrls.add(p.getUrlThumbnail());	
			}
		}		
	}
	
	/**
	 * Only the first caller's context is used; later contexts are ignored once the instance
	 * exists.
	 */
	public static Lab_Photo_Favorites get(Context c) {
		if (sPhotoLab == null) {
			sPhotoLab = new Lab_Photo_Favorites(c);
		}
		return sPhotoLab;
	}
	
	public ArrayList<Photo> getPhotos() {
		return mPhotos;
	}

	
	public boolean isNeedToSave(){
		return mNeedToSave;
	}
	
	// Добавляет url в набор; возвращает false, если такой url уже был
	private boolean addUrl(String url){
		return mUrls.add(url);
	}

	
	public void addPhoto(Photo photo){
		String newUrl = photo.getUrlThumbnail();
		// A repeated thumbnail URL removes the older entry first. Example: with [A, B], adding B2
		// with B's URL gives [B2, A].
		if (!addUrl(newUrl)){
		for (Photo p : mPhotos) {
			if (p.getUrlThumbnail().equals(newUrl)){
				mPhotos.remove(p);
				break; // чтобы не было конкурентного изменения 
					   // при переборе, хоть и с помощью Iterator
			}
		}
		}
		mPhotos.add(0, photo);
		mNeedToSave = true;
	}
	
	public void deletPhoto(Photo p){
			// Both collections must be updated together, or the duplicate check in addPhoto would
			// stop matching the list.
			mUrls.remove(p.getUrlThumbnail());
			mPhotos.remove(p);
			mNeedToSave = true;
	}
	
	public boolean savePhotos() {
		try {
			Log.e("isSavedPhoto", "" + mPhotos.size());
			mAppJSONSaver.savePhotos(mPhotos);
			// After an exception the flag stays set, so a later save can be tried again.
			mNeedToSave = false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
