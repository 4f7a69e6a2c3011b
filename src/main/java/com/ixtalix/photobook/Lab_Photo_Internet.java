/*
 * A process-wide singleton holding the current list of photos fetched from the internet. setPhotos
 * replaces the list as a whole, and it is null until first set.
 */
package com.ixtalix.photobook;

import android.content.Context;

import java.util.ArrayList;

public class Lab_Photo_Internet {

	private static Lab_Photo_Internet sPhotoLab;
	private Context mAppContext;

	public ArrayList<Photo> getPhotos() {
		return mPhotos;
	}

	public void setPhotos(ArrayList<Photo> photos) {
		mPhotos = photos;
	}

	private ArrayList<Photo> mPhotos;

	private Lab_Photo_Internet(Context AppContext) {
		mAppContext = AppContext;
	}

	public static Lab_Photo_Internet get(Context c) {
		if (sPhotoLab == null) {
			sPhotoLab = new Lab_Photo_Internet(c);
		}
		return sPhotoLab;
	}

	/**
	 * A linear search on thumbnail URL that returns the first match, or null when none matches.
	 */
	public Photo getPhoto(String url_S) {
		for (Photo p : mPhotos) {
			if (p.getUrlThumbnail().equals(url_S))
				return p;
		}
		return null;
	}

	public Photo getPhoto(int i) {
		return mPhotos.get(i);
	}
}
