/*
 * Drives the photo screens end to end under Robolectric. Each test starts PhotoHostingStub through
 * Helpers and launches Activity_Pager_Photo_Internet for one gallery. It then checks what
 * Lab_Photo_Internet, the shown page, dialogs, toasts and saved files hold. launchFirstPage must
 * run before click or openSizeDialog, since both use mController. tearDown clears the catalogue
 * property and stops the stub after every test.
 */
package com.ixtalix.photobook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.IntFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import hosting.PhotoHostingStub;

/** Loading, paging, saving, favourites and about, as the program runs them: through the launcher activity, against the hosting's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Activity_Pager_Photo_InternetTest {

	private PhotoHostingStub mStub;
	private ActivityController<Activity_Pager_Photo_Internet> mController;

	@After
	public void tearDown() {
		// Only the gallery-order test sets this property; clearing it means the next test calls
		// startHost without it.
		System.clearProperty(PhotoHostingStub.CATALOGUE);
		if (mStub != null)
			mStub.stop();
	}

	/** Launches the default catalogue's new gallery and waits for the first page's image. */
	private Fragment_Page_Photo_Internet launchFirstPage() throws Exception {
		mStub = Helpers.startHost();
		mController = Helpers.launch(HostingFactory.PHOTO_GALLERY_YANDEX_NEW);
		return Helpers.shownPage(mController);
	}

	private void click(int buttonId) {
		mController.get().findViewById(buttonId).performClick();
		// Idling the main looper runs the work the click posted, such as showing a dialog or
		// toast, before the test reads it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static List<String> titles() {
		return Lab_Photo_Internet.get(RuntimeEnvironment.getApplication()).getPhotos().stream()
				.map(Photo::getTitle).collect(Collectors.toList());
	}

	@Test
	public void eachGalleryLoadsInItsOwnOrderAndLimit() throws Exception {
		// 60 photos whose three orders differ; every fourth one was a photo of the day
		IntFunction<Integer> views = i -> i * 7 % 60, day = i -> i * 11 % 60;
		// Row i is titled p<i> and published i minutes after the epoch, so newest-first runs p59
		// down to p0. Views i*7%60 and day i*11%60 are each distinct over 0..59, because 7 and 11
		// share no factor with 60, so the sorted orders have no ties.
		StringBuilder catalogue = new StringBuilder("title\tauthor\tpublished\tviews\tday\twidth\theight\tcolour\n");
		for (int i = 0; i < 60; i++)
			catalogue.append("p" + i + "\ta\t" + java.time.Instant.ofEpochSecond(i * 60L) + "\t" + views.apply(i)
					+ "\t" + (i % 4 == 0 ? java.time.LocalDate.ofEpochDay(day.apply(i)) : "-") + "\t40\t30\t#808080\n");
		File file = File.createTempFile("catalogue", ".tsv");
		Files.write(file.toPath(), catalogue.toString().getBytes(StandardCharsets.UTF_8));
		// Set before startHost is called; tearDown clears it.
		System.setProperty(PhotoHostingStub.CATALOGUE, file.getPath());
		mStub = Helpers.startHost();

		List<String> newest = IntStream.range(0, 60).map(i -> 59 - i).mapToObj(i -> "p" + i).collect(Collectors.toList());
		// A null gallery must load the same newest-first list as the explicit new gallery.
		Helpers.launch(null);
		assertEquals(newest, titles());
		// All 60 rows are paged here, while the popular list below stops at 50.
		assertEquals(60, Helpers.pager(Helpers.launch(HostingFactory.PHOTO_GALLERY_YANDEX_NEW)).getAdapter().getCount());
		assertEquals(newest, titles());

		Helpers.launch(HostingFactory.PHOTO_GALLERY_YANDEX_POPULAR);
		// Example: p17 comes first with 7*17%60 = 59 views, then p34 with 58. The ten photos with
		// 0..9 views fall past the limit of 50.
		assertEquals(IntStream.range(0, 60).boxed().sorted(Comparator.comparing(views::apply).reversed()).limit(50)
				.map(i -> "p" + i).collect(Collectors.toList()), titles());

		Helpers.launch(HostingFactory.PHOTO_GALLERY_YANDEX_PHOTO_OF_DAY);
		// Only the 15 rows with i%4 == 0 carry a date. Sorted by day descending, p16 comes first
		// with day 56 and p0 comes last with day 0.
		assertEquals(IntStream.range(0, 60).filter(i -> i % 4 == 0).boxed()
				.sorted(Comparator.comparing(day::apply).reversed()).map(i -> "p" + i).collect(Collectors.toList()),
				titles());
	}

	@Test
	public void aPageShowsItsLabelAndDownloadedImage() throws Exception {
		View page = launchFirstPage().getView();
		assertEquals("Yandex.Fotki - Author: n.mirova", ((TextView) page.findViewById(R.id.owner_photo)).getText().toString());
		BitmapDrawable image = (BitmapDrawable) ((ImageView) page.findViewById(R.id.photo_imageView)).getDrawable();
		// The page must show 533x800, the last of the three sizes the dialog lists. A GONE
		// progress frame shows the load has finished.
		assertEquals("533x800", image.getBitmap().getWidth() + "x" + image.getBitmap().getHeight());
		assertEquals(View.GONE, page.findViewById(R.id.frameLayoutProgressBar).getVisibility());
	}

	private AlertDialog openSizeDialog() {
		click(R.id.imageButton1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Choose the size to save", shadowOf(dialog).getTitle().toString());
		// Item 0 is 200x300 and item 2 is 533x800; the save test picks rows by these positions.
		assertEquals(Arrays.asList("200x300", "333x500", "533x800"), Arrays.asList(shadowOf(dialog).getItems()));
		return dialog;
	}

	/** The size of the one JPEG in Pictures/<app_name>, which is then removed; "" when there is none. */
	private static String takeSavedJpeg() throws Exception {
		File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"PhotoBook").listFiles();
		// listFiles returns null while the folder doesn't exist, as before the first save.
		if (files == null || files.length == 0)
			return "";
		assertEquals(1, files.length);
		// The name must be eight digits, a dash, six digits and .jpg. Deleting the file after
		// reading it keeps the one-file check valid for the next save.
		assertEquals(true, files[0].getName().matches("\\d{8}-\\d{6}\\.jpg"));
		java.awt.image.BufferedImage jpeg = ImageIO.read(files[0]);
		files[0].delete();
		return jpeg.getWidth() + "x" + jpeg.getHeight();
	}

	@Test
	public void saveWritesTheChosenSizeAsJpeg() throws Exception {
		launchFirstPage();
		shadowOf(openSizeDialog()).clickOnItem(2);
		assertEquals("Saved to the gallery", ShadowToast.getTextOfLatestToast());
		assertEquals("533x800", takeSavedJpeg());

		shadowOf(openSizeDialog()).clickOnItem(0);
		// Polls until a second toast has been shown before its text and the file are checked.
		Helpers.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Saved to the gallery", ShadowToast.getTextOfLatestToast());
		assertEquals("200x300", takeSavedJpeg());

		// Cancel reaches the page as RESULT_CANCELED with -1, so the toast count stays at 2 and no
		// file appears.
		openSizeDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("", takeSavedJpeg());

		// With storage unmounted, choosing a size must give the failure toast and write nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		shadowOf(openSizeDialog()).clickOnItem(2);
		assertEquals("Failed to save the photo", ShadowToast.getTextOfLatestToast());
		assertEquals("", takeSavedJpeg());
	}

	@Test
	public void aFavoriteAddedTwiceIsWrittenOnceWhenPausedAndLoadsBack() throws Exception {
		launchFirstPage();
		// The same photo is added twice. The toast still says added, and no file exists until the
		// activity pauses.
		click(R.id.imageButton2);
		click(R.id.imageButton2);
		assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
		Context context = RuntimeEnvironment.getApplication();
		File file = context.getFileStreamPath("PhotoLabFavorites.json");
		assertEquals(false, file.exists());

		// Pausing writes the favourites file, which must hold a single entry despite the two
		// clicks.
		mController.pause();
		JSONArray saved = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertEquals(1, saved.length());
		String shown = Lab_Photo_Internet.get(context).getPhoto(0).toJSON().toString();
		// After resetLabs, the favourites list is fetched again and its one photo must serialise
		// to the same JSON as the shown photo.
		Helpers.resetLabs();
		ArrayList<Photo> loaded = Lab_Photo_Favorites.get(context).getPhotos();
		assertEquals(1, loaded.size());
		assertEquals(shown, loaded.get(0).toJSON().toString());
	}

	@Test
	public void aboutShowsTheTitle() throws Exception {
		launchFirstPage();
		click(R.id.imageButton3);
		assertEquals("\"Frost\" on glass", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnreachableHostingGivesAnEmptyGallery() throws Exception {
		mStub = Helpers.startHost();
		// Stopping the stub right after starting it leaves the launch with a hosting that cannot
		// be reached.
		mStub.stop();
		mController = Helpers.launch(null);
		assertEquals(0, Helpers.pager(mController).getAdapter().getCount());
		click(R.id.imageButton1);
		click(R.id.imageButton2);
		click(R.id.imageButton3);
		// With an empty pager, none of the three buttons may show a toast.
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
