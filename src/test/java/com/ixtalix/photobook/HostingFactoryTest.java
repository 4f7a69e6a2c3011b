/*
 * Checks, without Android, the request that HostingFactory builds for each gallery type.
 */
package com.ixtalix.photobook;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class HostingFactoryTest {

	private static String request(int type) {
		PhotoHosting hosting = HostingFactory.createPhotoHosting(type);
		assertEquals(type, hosting.getType());
		// Joins the printed token path and query parameters, which must list limit before format;
		// only the popular gallery asks for 50 entries instead of 100.
		return hosting.getTokenPath() + " " + hosting.getQueryParameter();
	}

	@Test
	public void eachGalleryTypeAsksItsPathThenLimitThenFormat() {
		assertEquals(Arrays.asList(
				"[http://api-fotki.yandex.ru/api/recent/published/] {limit=100, format=json}",
				"[http://api-fotki.yandex.ru/api/top/published/] {limit=50, format=json}",
				"[http://api-fotki.yandex.ru/api/podhistory/] {limit=100, format=json}"),
				Arrays.asList(request(HostingFactory.PHOTO_GALLERY_YANDEX_NEW),
						request(HostingFactory.PHOTO_GALLERY_YANDEX_POPULAR),
						request(HostingFactory.PHOTO_GALLERY_YANDEX_PHOTO_OF_DAY)));
	}
}
