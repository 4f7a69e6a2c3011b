/*
 * Fetches one gallery page. It builds the request URL from HostingFactory's description, downloads
 * the response text, and parses it into Photo objects. A failure is logged rather than thrown.
 */
package com.ixtalix.photobook;

import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PhotosUploader {
	
	private static final String TAG = "PhotosUploader";


	public PhotosUploader() {
	}

	public ArrayList<Photo> fetchItems(int typeGallery) {
		
		ArrayList<Photo> items = new ArrayList<Photo>(); // тут будут собираться
															// наши фото

		PhotoHosting photoHosting = HostingFactory.createPhotoHosting(typeGallery);
		ArrayList<String> tokenPath = photoHosting.getTokenPath();
		LinkedHashMap<String, String> queryParameter = photoHosting.getQueryParameter();
		StringBuilder builder = new StringBuilder();
		// Path pieces are joined in order with no separator added.
		for (String string : tokenPath) {
			builder.append(string);
		}
		String path = builder.toString();

		try {

			Uri.Builder urlBuilder = Uri.parse(path).buildUpon();

			// Цикл добавления аттрибутов
			for (Map.Entry<String, String> entry : queryParameter.entrySet()) {
				urlBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
			}

			String url = urlBuilder.build().toString();
			String parseString = UtilsUploader.getUrl(url);
			// The parser adds photos into items directly, so items holds whatever was parsed
			// before any failure.
			UtilsUploader.parseItemsYandex(items, parseString);
		} catch (Exception e) {
			Log.e(TAG, "Ошибка подключения", e);
		}
		// A failed request returns the list as it stands, empty if nothing was parsed, never null.
		return items;
	}

}
