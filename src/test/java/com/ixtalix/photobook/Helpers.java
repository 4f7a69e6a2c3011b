package com.ixtalix.photobook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import hosting.PhotoHostingStub;

/**
 * What the tests and the start share: the host's part (the hosting's stand-in as the proxy, mounted
 * storage, a fresh process), the launch through the launcher intent, and waiting for AsyncTasks.
 */
final class Helpers {

	/** Drops the process-wide labs, as a new process would start without them. */
	static void resetLabs() throws Exception {
		for (Class<?> lab : new Class<?>[] { Lab_Photo_Internet.class, Lab_Photo_Favorites.class }) {
			Field f = lab.getDeclaredField("sPhotoLab");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** The device and the network as the program finds them at a start. */
	static PhotoHostingStub startHost() throws Exception {
		resetLabs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PhotoHostingStub stub = new PhotoHostingStub();
		stub.useAsProxy();
		return stub;
	}

	/** Starts the launcher activity, with the gallery type or none, and waits for its gallery. */
	static ActivityController<Activity_Pager_Photo_Internet> launch(Integer type) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (type != null)
			intent.putExtra(Activity_Pager_Photo_Internet.EXTRA_TYPE_GALLERY, type);
		@SuppressWarnings("unchecked")
		ActivityController<Activity_Pager_Photo_Internet> controller = (ActivityController<Activity_Pager_Photo_Internet>) Robolectric
				.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup();
		waitFor(() -> pager(controller).getAdapter() != null);
		return controller;
	}

	static ViewPager pager(ActivityController<Activity_Pager_Photo_Internet> controller) {
		return (ViewPager) controller.get().findViewById(R.id.viewPager);
	}

	/** The page on screen, once its image has arrived. */
	static Fragment_Page_Photo_Internet shownPage(ActivityController<Activity_Pager_Photo_Internet> controller)
			throws InterruptedException {
		ViewPager pager = pager(controller);
		Fragment_Page_Photo_Internet page = (Fragment_Page_Photo_Internet) pager.getAdapter()
				.instantiateItem(pager, pager.getCurrentItem());
		waitFor(() -> ((ImageView) page.getView().findViewById(R.id.photo_imageView)).getDrawable() != null);
		return page;
	}

	static Photo photo(String name, String mainUrl) {
		Photo p = new Photo();
		p.setTitle("Title " + name);
		p.setOwner_name("Owner " + name);
		p.setUrlThumbnail("http://img/" + name + "/S");
		p.setUrlMainSize(mainUrl);
		ArrayList<PhotoSize> sizes = new ArrayList<PhotoSize>();
		sizes.add(new PhotoSize("http://img/" + name + "/M", "300", "200"));
		sizes.add(new PhotoSize("http://img/" + name + "/L", "500", "333"));
		sizes.add(new PhotoSize(mainUrl, "800", "533"));
		p.setSizes(sizes);
		return p;
	}

	/** Runs the main looper until the condition holds, as the device would while tasks finish. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}
}
