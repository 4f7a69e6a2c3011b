package com.ixtalix.photobook;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Reads and writes a list of photos as a JSON array in a file of the app's private storage.
 */
public class AppJSONSaver {

	private Context mContext;
	private String mFileName;

	public AppJSONSaver(Context c, String fileName) {
		mContext = c;
		mFileName = fileName;
	}

	/**
	 * Throws when the file is missing or can't be read as an array of photos.
	 */
	public ArrayList<Photo> loadPhotos() throws IOException, JSONException {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		StringBuilder jsonString = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				mContext.openFileInput(mFileName), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				jsonString.append(line);
			}
		} finally {
			reader.close();
		}
		JSONArray array = (JSONArray) new JSONTokener(jsonString.toString())
				.nextValue();
		for (int i = 0; i < array.length(); i++) {
			photos.add(new Photo(array.getJSONObject(i)));
		}
		return photos;
	}

	public void savePhotos(ArrayList<Photo> photos) throws JSONException,
			IOException {
		JSONArray array = new JSONArray();
		for (Photo p : photos) {
			array.put(p.toJSON());
		}
		Writer writer = new OutputStreamWriter(mContext.openFileOutput(
				mFileName, Context.MODE_PRIVATE), "UTF-8");
		try {
			writer.write(array.toString());
		} finally {
			writer.close();
		}
	}
}
