/*
 * Inserts the file into MediaStore, titled with its file name and described with the app name,
 * then shows a toast for success or failure.
 */
package com.raldefen.android.common;

import android.app.Activity;
import android.provider.MediaStore;
import android.widget.Toast;

import com.raldefen.android.PSSolvalix.R;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Puts an image into the phone's photo album (MediaStore) and says so.
 */
public class SystemAlbumExporter {
	private Activity activity;

	public SystemAlbumExporter(Activity activity) {
		this.activity = activity;
	}

	public void exportImage(String imagePath) {
		String uri = null;
		try {
			// insertImage can also fail by returning null rather than throwing, so the toast
			// checks the returned address instead of relying on the catch.
			uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), imagePath,
					new File(imagePath).getName(), activity.getString(R.string.app_name));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Toast.makeText(activity, uri != null ? R.string.export_system_done : R.string.export_failed,
				Toast.LENGTH_SHORT).show();
	}
}
