/*
 * Shows one photo from the internet photo list, picked by the position stored in the fragment
 * arguments, and lets the user save it, add it to favorites or see its title. On each onStart,
 * PhotoPageFragmentTask downloads the main-size image into mPhotoView, and onStop clears the view
 * and cancels that task. Saving goes savePhoto → size dialog → onActivityResult, or straight to
 * savePhotoMainSize when there is one size. Saving the displayed size reuses the bitmap in
 * mPhotoView; any other size, or a photo not yet shown, is downloaded by PhotoLoadTask. Both paths
 * write through isSavedPhoto, which names the file from mPhoto's title.
 */
package com.ixtalix.photobook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class Fragment_Page_Photo_Internet extends Fragment {

	/**
	 * Bundle key for the list position; newInstance writes it and onCreate reads it back.
	 */
	public static final String EXTRA_PHOTO_INDEX = "com.ixtalix.photosofworlds.photo_index";
	private static final String DIALOG_CHOICE_SIZE_PHOTO = "DIALOG_CHOICE_SIZE_PHOTO";
	/**
	 * Request code given to the size dialog through setTargetFragment; onActivityResult acts only
	 * on this code.
	 */
	private static final int REQUEST_SIZE_PHOTO = 2;

	private ImageView mPhotoView;
	private FrameLayout mFrameLayoutProgress;

	private int mPos;
	private Photo mPhoto;

	/**
	 * Held so onStop can cancel a display download that is still running.
	 */
	private PhotoPageFragmentTask mTask;

	public static Fragment_Page_Photo_Internet newInstance(int pos) {
		Bundle args = new Bundle();
		args.putInt(EXTRA_PHOTO_INDEX, pos);
		Fragment_Page_Photo_Internet fragment = new Fragment_Page_Photo_Internet();
		fragment.setArguments(args);
		return fragment;
	}

	// ///////////////////////////////////////////////////////////
	// onCreate
	// ///////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained fragment is not recreated on configuration change, so mPos and mPhoto are
		// looked up once per instance.
		setRetainInstance(true);

		// mPos must be a valid index into the internet photo list, otherwise get throws.
		mPos = getArguments().getInt(EXTRA_PHOTO_INDEX);
		mPhoto = Lab_Photo_Internet.get(getActivity().getApplicationContext())
				.getPhotos().get(mPos);
	}

	// ////////////////////////////////////////////////////////////////////
	// onCreateView
	// ////////////////////////////////////////////////////////////////////

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_photo_with_title_owner,
				parent, false);

		mPhotoView = (ImageView) v.findViewById(R.id.photo_imageView);
		mFrameLayoutProgress = (FrameLayout) v
				.findViewById(R.id.frameLayoutProgressBar);
		// With no owner name the suffix stays empty and the label shows only the hosting name;
		// otherwise it reads hosting name, " - ", owner label, ": " and the name.
		String owner = "";
		if (mPhoto.getOwner_name() != null)
			owner = " - "
					+ getActivity().getResources().getString(R.string.owner_label)
					+ ": " + mPhoto.getOwner_name();

		String hostingName = getActivity().getResources().getString(
				R.string.main_hosting_name);
		TextView textViewOwner = (TextView) v.findViewById(R.id.owner_photo);
		textViewOwner.setText(hostingName + owner);

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The download reruns on every onStart because onStop cleans the image view.
		String url_XL = mPhoto.getUrlMainSize();
		// With an empty URL no task starts and the progress overlay stays visible.
		if (!url_XL.isEmpty()) {
			mTask = new PhotoPageFragmentTask(); // создаем таск, который
													// скачивает
			mTask.execute(url_XL); // фото на веб-странице.
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		UtilsPicture.cleanImageView(mPhotoView);
		// cancel(true) also interrupts the worker thread, and a cancelled AsyncTask skips
		// onPostExecute, so no bitmap lands in a stopped page.
		if (mTask != null)
			mTask.cancel(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A dismissed dialog returns a result other than RESULT_OK and nothing is saved.
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == REQUEST_SIZE_PHOTO) {
			if (mPhoto == null)
				return;

			// A missing extra falls back to size index 0.
			int size_item = data.getIntExtra(
					DialogChoiceSizePhoto.EXTRA_CHOSEN_SIZE_ITEM, 0);
			// If the chosen size has the same URL as the displayed one, the bitmap already in the
			// view is saved without downloading again.
			PhotoSize photoSize = mPhoto.getSizes().get(size_item);
			// Если выбраный размер соответствует уже загруженому
			if (mPhoto.getUrlMainSize().equals(photoSize.getUrl()))
				savePhotoMainSize();
			else
				savePhotoForUrl(photoSize.getUrl());

		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// сохранение фотографии
	// /////////////////////////////////////////////////////////////////////////////////////////
	public void savePhoto() {
		// The size dialog is shown only when there are at least two sizes to choose from.
		if (mPhoto.getSizes().size() > 1) {
			DialogChoiceSizePhoto dialogChoiceSizePhoto = DialogChoiceSizePhoto
					.newInstance(mPos, DialogChoiceSizePhoto.LIST_INTERNET);
			FragmentManager fm = getActivity().getSupportFragmentManager();
			// The target fragment and request code route the dialog's answer back into
			// onActivityResult.
			dialogChoiceSizePhoto.setTargetFragment(
					Fragment_Page_Photo_Internet.this, REQUEST_SIZE_PHOTO);
			dialogChoiceSizePhoto.show(fm, DIALOG_CHOICE_SIZE_PHOTO);
		} else
			savePhotoMainSize();

	}

	public void savePhotoMainSize() {
		try {
			// If the view holds no BitmapDrawable yet, the photo is downloaded and saved instead.
			Bitmap bitmap = mPhotoView.getDrawable() instanceof BitmapDrawable
					? ((BitmapDrawable) mPhotoView.getDrawable()).getBitmap() : null;

			// The write runs right here on the calling thread, and the toast reports its outcome
			// at once.
			if (bitmap != null) {
				String albumName = getActivity().getResources().getString(
						R.string.app_name);
				if (isSavedPhoto(bitmap, albumName)) {
					Toast t = Toast.makeText(getActivity(), getActivity()
							.getResources().getString(R.string.added_to_saved),
							Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				} else {
					Toast t = Toast.makeText(getActivity(), getActivity()
							.getResources().getString(R.string.failed_to_save),
							Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			} else
				savePhotoForUrl(mPhoto.getUrlMainSize());
		} catch (Exception e) {
		}
	}

	public void savePhotoForUrl(String urlPhoto) {
		Log.e("ПРОВЕРКА ЗАГРУЗКИ", "НАЧАЛО");
		String albumName = getActivity().getResources().getString(
				R.string.app_name);
		// Arguments go in the order URL, album name, matching params[0] and params[1] in
		// doInBackground.
		PhotoLoadTask task = new PhotoLoadTask();
		task.execute(urlPhoto, albumName);
	}

	// Служебный метод: проверяет есть ли каталог куда сохранять, если да —
	// записывает в виде jpeg.
	private boolean isSavedPhoto(Bitmap bitmap, String albumName) {
		// Stays false when external storage is not mounted or the album folder cannot be made.
		boolean result = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File root = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			File dir = new File(root, albumName);
			// mkdirs returns false for a folder that already exists, so isDirectory lets an
			// existing album pass.
			if (dir.mkdirs() || dir.isDirectory()) {
				String template = mPhoto.getTitle();
				String filename = UtilsMain.getFileName(template) + ".jpg";
				// FileOutputStream truncates an existing file, so a name that is already present
				// in the album is overwritten.
				File f = new File(dir, filename);
				FileOutputStream fOut = null;
				try {
					fOut = new FileOutputStream(f);
					// JPEG at quality 100, the highest setting.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					fOut.flush();
					fOut.close();
					result = true;
				} catch (java.lang.Exception e) {
					Log.e("isSavedPhoto", e.toString());
					try {
						if (fOut != null)
							fOut.close();
					} catch (java.io.IOException ignored) {
					}
					// A failed write removes the partial file so nothing broken is left in the
					// album.
					f.delete();
				}
			}
		}
		return result;
	}

	public void addToFavoriteCollection() {
		Lab_Photo_Favorites labFavorites = Lab_Photo_Favorites.get(getActivity()
				.getApplicationContext());
		// The change is only in memory; Lab_Photo_Favorites writes it to disk when savePhotos is
		// called.
		labFavorites.addPhoto(mPhoto);
		Toast t = Toast.makeText(getActivity(), getActivity().getResources()
				.getString(R.string.added_to_favorites), Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	public void infoAbout() {
		Toast t = Toast.makeText(getActivity(), mPhoto.getTitle(),
				Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	// ////////////////////////////////////////////////////////////////////
	// ASINC TASK
	// ////////////////////////////////////////////////////////////////////
	private class PhotoPageFragmentTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			String url = "";
			if (params.length > 0)
				url = params[0];
			try {
				// Any failure, including bytes that cannot be decoded, leaves bitmap null, and
				// onPostExecute then leaves the progress overlay on screen.
				byte[] bitmapBytes = UtilsUploader.getUrlBytes(url);
				bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0,
						bitmapBytes.length);
			} catch (Exception e) {
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// The page may have been detached while the download ran.
			if (getActivity() == null || mPhotoView == null)
				return;
			if (bitmap != null) {
				try {
					mPhotoView.setImageBitmap(bitmap);
				} catch (Exception e) {
					Log.d("Oops", "Oops, Something wrong with bitmap...");
				}
				// The overlay is hidden only after a bitmap was set.
				if (mFrameLayoutProgress != null)
					mFrameLayoutProgress.setVisibility(View.GONE);
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////
	// ASINC PhotoLoadTask для загрузки выбранного размера фотографии в галерею
	// ////////////////////////////////////////////////////////////////////
	private class PhotoLoadTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			String url = "", album_name = "";
			Boolean b;
			if (params.length > 0) {
				url = params[0];
				album_name = params[1];
			}
			Log.e("ПРОВЕРКА ЗАГРУЗКИ", url);
			try {
				byte[] bitmapBytes = UtilsUploader.getUrlBytes(url);
				Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0,
						bitmapBytes.length);
				// isSavedPhoto runs here on the worker thread and takes the file name from
				// mPhoto's title, whatever size is downloaded.
				b = isSavedPhoto(bitmap, album_name);
				// This bitmap is never shown, so its memory is released right after writing.
				if (bitmap != null)
					bitmap.recycle();
			} catch (Exception e) {
				Log.e("PhotoLoadTask", e.toString());
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean b) {
			// Both branches need an attached activity for the toast; when detached, the outcome is
			// not shown.
			if (getActivity() != null && b == true) {
				Toast t = Toast
						.makeText(
								getActivity(),
								getActivity().getResources().getString(
										R.string.added_to_saved),
								Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			} else if (getActivity() != null) {
				Toast t = Toast.makeText(getActivity(), getActivity()
						.getResources().getString(R.string.failed_to_save),
						Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}
		}
	}

}
