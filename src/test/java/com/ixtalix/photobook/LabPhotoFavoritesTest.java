/*
 * Tests Lab_Photo_Favorites in memory and through PhotoLabFavorites.json. Every test begins by
 * dropping the process-wide labs, and freshLab drops them again mid-test so the next get builds a
 * lab that reads the file anew.
 */
package com.ixtalix.photobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LabPhotoFavoritesTest {

	private Context mContext;

	@Before
	public void setUp() throws Exception {
		Helpers.resetLabs();
		mContext = RuntimeEnvironment.getApplication();
	}

	private Lab_Photo_Favorites freshLab() throws Exception {
		Helpers.resetLabs();
		return Lab_Photo_Favorites.get(mContext);
	}

	private File file() {
		return mContext.getFileStreamPath("PhotoLabFavorites.json");
	}

	@Test
	public void aFavoriteAddedTwiceStaysOnceAtTheFront() throws Exception {
		Lab_Photo_Favorites lab = Lab_Photo_Favorites.get(mContext);
		Photo a = Helpers.photo("a", "http://img/a/XL");
		lab.addPhoto(a);
		lab.addPhoto(Helpers.photo("b", "http://img/b/XL"));
		// A separate object with the same values, so matching isn't by reference: the list keeps
		// two entries, with a first again.
		lab.addPhoto(Helpers.photo("a", "http://img/a/XL"));
		assertEquals(2, lab.getPhotos().size());
		assertEquals(a.getUrlThumbnail(), lab.getPhotos().get(0).getUrlThumbnail());
		assertEquals("http://img/b/S", lab.getPhotos().get(1).getUrlThumbnail());
	}

	@Test
	public void aDeletedFavoriteIsGoneFromTheListAndTheFile() throws Exception {
		Lab_Photo_Favorites lab = Lab_Photo_Favorites.get(mContext);
		lab.addPhoto(Helpers.photo("a", "http://img/a/XL"));
		lab.addPhoto(Helpers.photo("b", "http://img/b/XL"));
		lab.savePhotos();
		lab = freshLab();
		// The reloaded list has b at index 0, since only a remains after deleting it: the photo
		// added last is saved first.
		lab.deletPhoto(lab.getPhotos().get(0));
		assertTrue(lab.isNeedToSave());
		lab.savePhotos();
		assertEquals(1, lab.getPhotos().size());

		ArrayList<Photo> loaded = freshLab().getPhotos();
		assertEquals(1, loaded.size());
		assertEquals("http://img/a/S", loaded.get(0).getUrlThumbnail());
	}

	@Test
	public void aMissingOrBrokenFileStartsEmpty() throws Exception {
		// Relies on no favourites file being left by another test.
		assertFalse(file().exists());
		assertTrue(Lab_Photo_Favorites.get(mContext).getPhotos().isEmpty());

		try (FileOutputStream out = new FileOutputStream(file())) {
			// The array is never closed and its one object holds only a title; loading must give
			// an empty list, not throw.
			out.write("[{\"title\":\"no other keys\"}".getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(freshLab().getPhotos().isEmpty());
	}
}
