package com.ixtalix.photobook;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import hosting.PhotoHostingStub;

/**
 * Starts the program under Robolectric, its Android host, against the hosting's stand-in, and
 * prints what the screen holds: mvn -q test -Dtest=Start [-Dgallery=0|1|2]. Surefire's default run
 * leaves this class out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		PhotoHostingStub stub = Helpers.startHost();
		try {
			ActivityController<Activity_Pager_Photo_Internet> controller = Helpers.launch(Integer.getInteger("gallery"));
			int pages = Helpers.pager(controller).getAdapter().getCount();
			System.out.println("pages: " + pages);
			if (pages > 0) {
				Fragment_Page_Photo_Internet page = Helpers.shownPage(controller);
				Bitmap image = ((BitmapDrawable) ((ImageView) page.getView().findViewById(R.id.photo_imageView))
						.getDrawable()).getBitmap();
				System.out.println("label: " + ((TextView) page.getView().findViewById(R.id.owner_photo)).getText());
				System.out.println("image: " + image.getWidth() + "x" + image.getHeight());
			}
		} finally {
			stub.stop();
		}
	}
}
