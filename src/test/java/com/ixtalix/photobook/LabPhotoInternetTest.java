/*
 * Checks that Lab_Photo_Internet hands back the very objects it was given, found by thumbnail URL
 * or by position.
 */
package com.ixtalix.photobook;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LabPhotoInternetTest {

	@Test
	public void findsALoadedPhotoByThumbnailUrlAndPosition() throws Exception {
		Helpers.resetLabs();
		Photo a = Helpers.photo("a", "http://img/a/XL");
		Photo b = Helpers.photo("b", "http://img/b/XL");
		Lab_Photo_Internet lab = Lab_Photo_Internet.get(RuntimeEnvironment.getApplication());
		lab.setPhotos(new ArrayList<Photo>(Arrays.asList(a, b)));

		assertSame(b, lab.getPhoto("http://img/b/S"));
		assertSame(a, lab.getPhoto(0));
		// A thumbnail URL that no loaded photo has gives null.
		assertNull(lab.getPhoto("http://img/c/S"));
	}
}
