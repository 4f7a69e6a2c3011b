/*
 * Holds one static helper that detaches an ImageView's picture and frees its bitmap's pixel
 * memory.
 */
package com.ixtalix.photobook;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class UtilsPicture {

	// освобождает картинку, которую показывает ImageView
	public static void cleanImageView(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		// Detached first, so the view never draws the recycled bitmap; other drawable types are
		// only detached.
		imageView.setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null)
				bitmap.recycle();
		}
	}
}
