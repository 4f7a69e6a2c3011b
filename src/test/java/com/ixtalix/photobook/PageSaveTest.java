package com.ixtalix.photobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageSaveTest {

	private Fragment_Page_Photo_Internet mPage;

	@Before
	public void setUp() throws Exception {
		Helpers.resetLabs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Lab_Photo_Internet.get(activity.getApplicationContext()).setPhotos(
				new ArrayList<Photo>(Arrays.asList(Helpers.photo("a", "file:/no/download"))));
		mPage = Fragment_Page_Photo_Internet.newInstance(0);
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, mPage).commitNow();
		// the picture as it shows once downloaded
		((ImageView) mPage.getView().findViewById(R.id.photo_imageView))
				.setImageBitmap(Bitmap.createBitmap(800, 533, Bitmap.Config.ARGB_8888));
	}

	private AlertDialog openSizeDialog() {
		mPage.savePhoto();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Choose the size to save", shadowOf(dialog).getTitle().toString());
		assertEquals(Arrays.asList("300x200", "500x333", "800x533"),
				Arrays.asList(shadowOf(dialog).getItems()));
		return dialog;
	}

	private static File[] saved() {
		File[] files = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "PhotoBook").listFiles();
		return files == null ? new File[0] : files;
	}

	@Test
	public void pickingTheShownSizeSavesTheShownPicture() {
		shadowOf(openSizeDialog()).clickOnItem(2);
		assertEquals("Saved to the gallery", ShadowToast.getTextOfLatestToast());
		assertEquals(1, saved().length);
		assertTrue(saved()[0].getName().matches("\\d{8}-\\d{6}\\.jpg"));
	}

	@Test
	public void cancelSavesNothing() {
		openSizeDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, saved().length);
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
