/*
 * Builds a dialog that lists the sizes of one photo and reports the chosen row to the target
 * fragment. The photo is picked by a position and a list selector that newInstance stores in the
 * arguments bundle. onCreateDialog reads them back to build the rows. Both click listeners go
 * through sendResult, which calls the target fragment's onActivityResult directly. The caller must
 * set a target fragment before the dialog is clicked, since sendResult uses it.
 */
package com.ixtalix.photobook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;

/**
 * Lists the sizes of one photo as WxH. The chosen row's index goes back to the target fragment
 * with RESULT_OK, the cancel button sends RESULT_CANCELED.
 */
public class DialogChoiceSizePhoto extends DialogFragment {

	/**
	 * Holds the chosen row's index, which is also the index into the photo's size list, or -1 when
	 * the dialog is cancelled.
	 */
	public static final String EXTRA_CHOSEN_SIZE_ITEM = "com.ixtalix.photosofworlds.EXTRA_CHOSEN_SIZE_ITEM";
	private static final String EXTRA_POS = "com.ixtalix.photosofworlds.EXTRA_POS";
	private static final String EXTRA_LIST = "com.ixtalix.photosofworlds.EXTRA_LIST";
	// list 1 is the photo list of Lab_Photo_Internet, any other is Lab_Photo_Favorites'
	public static final int LIST_INTERNET = 1;

	public static DialogChoiceSizePhoto newInstance(int pos, int list) {
		Bundle args = new Bundle();
		args.putInt(EXTRA_POS, pos);
		args.putInt(EXTRA_LIST, list);
		DialogChoiceSizePhoto fragment = new DialogChoiceSizePhoto();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int pos = getArguments().getInt(EXTRA_POS);
		Context appContext = getActivity().getApplicationContext();
		// Any selector other than LIST_INTERNET, 0 included, reads the favourites list; pos must
		// be a valid index in the list chosen.
		ArrayList<Photo> photos = getArguments().getInt(EXTRA_LIST) == LIST_INTERNET
				? Lab_Photo_Internet.get(appContext).getPhotos()
				: Lab_Photo_Favorites.get(appContext).getPhotos();
		ArrayList<PhotoSize> sizes = photos.get(pos).getSizes();
		// The rows keep getSizes order, so the click's which value indexes straight back into
		// sizes.
		String[] items = new String[sizes.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = sizes.get(i).toString();
		}

		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.choose_size_saved_photo)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sendResult(Activity.RESULT_OK, which);
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sendResult(Activity.RESULT_CANCELED, -1);
					}
				}).create();
	}

	private void sendResult(int resultCode, int sizeItem) {
		Intent i = new Intent();
		i.putExtra(EXTRA_CHOSEN_SIZE_ITEM, sizeItem);
		// The result skips the activity and reaches the target fragment with the request code set
		// by the caller.
		getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
	}
}
