/*
 * The shot, its orientation and the output address are read from the preview screen in the
 * constructor, which also shows the progress dialog, so the task must be built on the UI thread
 * before start is called. run writes the file on this thread, then goes back to the UI thread to
 * dismiss the dialog and finish the screen.
 */
package com.raldefen.android.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.raldefen.android.PSSolvalix.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the confirmed shot as a JPEG where the launching intent's EXTRA_OUTPUT points, off the UI
 * thread while progressDialog shows. A shot taken with shotOrientation 0 (the phone held upright
 * against the landscape preview) is turned a quarter clockwise first. The screen then finishes,
 * with RESULT_OK once the file is written.
 */
public class PictureTask extends Thread {
	private final SHShareCameraPreviewActivity activity;
	private final byte[] data;
	private final int shotOrientation;
	private final Uri output;

	public PictureTask(SHShareCameraPreviewActivity activity) {
		this.activity = activity;
		data = activity.photoData;
		shotOrientation = activity.shotOrientation;
		output = activity.getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Stored on the activity so the UI-thread step in run can dismiss it.
		activity.progressDialog = ProgressDialog.show(activity, null,
				activity.getString(R.string.processing_no), true);
	}

	@Override
	public void run() {
		final boolean written = writePicture();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.progressDialog.dismiss();
				if (written) {
					// The launching intent is passed back, so the caller gets its own
					// EXTRA_OUTPUT; on failure no result is set here, and the screen still
					// finishes.
					activity.setResult(Activity.RESULT_OK, activity.getIntent());
				}
				activity.finish();
			}
		});
	}

	private boolean writePicture() {
		// Without data or an output address nothing is written, and the task reports failure.
		if (data == null || output == null) {
			return false;
		}
		try {
			// output.getPath() is used as a file path, so the address must point to a file.
			FileOutputStream out = new FileOutputStream(output.getPath());
			try {
				if (shotOrientation == 0) {
					// Decoding and re-encoding at quality 100 happens only in the rotated case;
					// any other orientation copies the camera bytes unchanged.
					Bitmap shot = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (shot == null) {
						// This return is still inside the try, so the finally closes the file that
						// was already opened, leaving it empty.
						return false;
					}
					Matrix matrix = new Matrix();
					matrix.postRotate(90);
					// A 90-degree turn swaps the sides: a 1600x1200 shot becomes 1200x1600.
					Bitmap upright = Bitmap.createBitmap(shot, 0, 0, shot.getWidth(),
							shot.getHeight(), matrix, true);
					upright.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} else {
					out.write(data);
				}
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
