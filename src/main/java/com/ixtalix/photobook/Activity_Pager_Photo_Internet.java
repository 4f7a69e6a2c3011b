/*
 * The gallery list is fetched on an AsyncTask worker thread. On the main thread it is then handed
 * to Lab_Photo_Internet before the pager gets its adapter, so each page, built from its position
 * alone, can look its photo up there. Until that adapter is set, and while the list is empty, the
 * shared button listener finds no page and does nothing. Favourites are written to storage only
 * from onPause, and only when their lab reports unsaved changes.
 */
package com.ixtalix.photobook;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Launcher activity: loads the gallery that its start intent names and shows one
 * Fragment_Page_Photo_Internet per photo; its buttons act on the page that is shown.
 */
public class Activity_Pager_Photo_Internet extends FragmentActivity {

	// HostingFactory's gallery type; PHOTO_GALLERY_YANDEX_NEW when the intent names none
	public static final String EXTRA_TYPE_GALLERY = "com.ixtalix.photosofworlds.type_gallery";

	/**
	 * Has no adapter until FetchItemsTask finishes.
	 */
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_pager);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);

		// кнопки действуют на страницу, которая сейчас на экране
		View.OnClickListener buttonsListener = new View.OnClickListener() {
			public void onClick(View v) {
				Fragment_Page_Photo_Internet page = getShownPage();
				if (page == null)
					return;
				// Any other id means imageButton3, the only other view this listener is set on.
				if (v.getId() == R.id.imageButton1)
					page.savePhoto();
				else if (v.getId() == R.id.imageButton2)
					page.addToFavoriteCollection();
				else
					page.infoAbout();
			}
		};
		findViewById(R.id.imageButton1).setOnClickListener(buttonsListener);
		findViewById(R.id.imageButton2).setOnClickListener(buttonsListener);
		findViewById(R.id.imageButton3).setOnClickListener(buttonsListener);

		int typeGallery = getIntent().getIntExtra(EXTRA_TYPE_GALLERY,
				HostingFactory.PHOTO_GALLERY_YANDEX_NEW);
		new FetchItemsTask().execute(typeGallery);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Lab_Photo_Favorites labFavorites = Lab_Photo_Favorites.get(getApplicationContext());
		if (labFavorites.isNeedToSave())
			labFavorites.savePhotos();
	}

	// страница, которая сейчас на экране; null, пока галерея пуста
	private Fragment_Page_Photo_Internet getShownPage() {
		PagerAdapter adapter = mViewPager.getAdapter();
		if (adapter == null || adapter.getCount() == 0)
			return null;
		// FragmentStatePagerAdapter returns the fragment it already holds for that position, so
		// this reaches the page on screen rather than a new one.
		return (Fragment_Page_Photo_Internet) adapter.instantiateItem(mViewPager,
				mViewPager.getCurrentItem());
	}

	private class FetchItemsTask extends AsyncTask<Integer, Void, ArrayList<Photo>> {

		@Override
		protected ArrayList<Photo> doInBackground(Integer... params) {
			return new PhotosUploader().fetchItems(params[0]);
		}

		@Override
		protected void onPostExecute(final ArrayList<Photo> items) {
			// Filled before the adapter exists, because pages read their photo from this lab by
			// position.
			Lab_Photo_Internet.get(getApplicationContext()).setPhotos(items);
			mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
				@Override
				public int getCount() {
					// The count is fixed by the list this task fetched; the tests expect 0 pages
					// when the hosting can't be reached.
					return items.size();
				}

				@Override
				public Fragment getItem(int pos) {
					return Fragment_Page_Photo_Internet.newInstance(pos);
				}
			});
		}
	}
}
