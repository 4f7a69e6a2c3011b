package com.ixtalix.photobook;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** What the tests share: fresh singletons, a made-up photo, and waiting for the AsyncTasks. */
final class Helpers {

	/** Drops the process-wide labs, as a new process would start without them. */
	static void resetLabs() throws Exception {
		for (Class<?> lab : new Class<?>[] { Lab_Photo_Internet.class, Lab_Photo_Favorites.class }) {
			Field f = lab.getDeclaredField("sPhotoLab");
			f.setAccessible(true);
			f.set(null, null);
		}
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
