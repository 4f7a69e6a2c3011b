/*
 * Turns a gallery type constant into a PhotoHosting request description: a list of endpoint path
 * pieces and an ordered map of query parameters. PhotosUploader joins these into the request URL.
 * Each type chooses its own endpoint and item limit, and format=json is added last for every type.
 * An unknown type gets an empty path, with format as its only parameter.
 */
package com.ixtalix.photobook;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class HostingFactory {

	public static final int PHOTO_GALLERY_YANDEX_NEW = 0;
	public static final int PHOTO_GALLERY_YANDEX_POPULAR = 1;
	public static final int PHOTO_GALLERY_YANDEX_PHOTO_OF_DAY = 2;

	private static final String ENDPOINT_NEW = "http://api-fotki.yandex.ru/api/recent/published/";
	private static final String ENDPOINT_POPULAR = "http://api-fotki.yandex.ru/api/top/published/";
	private static final String ENDPOINT_PHOTO_OF_DAY = "http://api-fotki.yandex.ru/api/podhistory/";

	private static final String API_FORMAT_NAME = "format";
	private static final String API_FORMAT_VALUE = "json";
	private static final String API_LIMIT_NAME = "limit";
	private static final String API_LIMIT_VALUE_100 = "100";
	private static final String API_LIMIT_VALUE_50 = "50";

	/**
	 * For example, type 1 yields the popular endpoint with parameters limit=50 then format=json.
	 * LinkedHashMap keeps that insertion order in the built URL.
	 */
	public static PhotoHosting createPhotoHosting(int type) {
		PhotoHosting photoHosting = new PhotoHosting(type);

		ArrayList<String> tokenPath = new ArrayList<>();
		LinkedHashMap<String, String> queryParameter = new LinkedHashMap<>();

		if (type == PHOTO_GALLERY_YANDEX_NEW) {
			tokenPath.add(ENDPOINT_NEW);
			queryParameter.put(API_LIMIT_NAME, API_LIMIT_VALUE_100);
		} else if (type == PHOTO_GALLERY_YANDEX_POPULAR) {
			tokenPath.add(ENDPOINT_POPULAR);
			queryParameter.put(API_LIMIT_NAME,API_LIMIT_VALUE_50);
		} else if (type == PHOTO_GALLERY_YANDEX_PHOTO_OF_DAY) {
			tokenPath.add(ENDPOINT_PHOTO_OF_DAY);
			queryParameter.put(API_LIMIT_NAME,API_LIMIT_VALUE_100);
		}
		queryParameter.put(API_FORMAT_NAME, API_FORMAT_VALUE);

		photoHosting.setTokenPath(tokenPath);
		photoHosting.setQueryParameter(queryParameter);

		return photoHosting;
	}
}
