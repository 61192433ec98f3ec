/*
 * Helpers shared by the tests. They build single-colour JPEGs, write one to external storage and
 * import it through the home screen as the working photo. They also advance Robolectric's main
 * looper, either for a set time or until a condition holds while background threads work.
 */
package com.raldefen.android.testing;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.raldefen.android.PSSolvalix.HomeActivity;
import com.raldefen.android.PSSolvalix.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Test photos and time.
 */
public class TestPhotos {

	public static byte[] jpeg(int width, int height, int color) {
		// Fills a width by height ARGB bitmap with one colour and returns it compressed as JPEG at
		// quality 95, in memory only.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}

	public static File writeJpeg(File file, int width, int height) throws IOException {
		// Parent folders are created first, so callers can name files in folders that do not exist
		// yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(jpeg(width, height, Color.rgb(200, 60, 30)));
		out.close();
		return file;
	}

	/**
	 * The home screen after importing a width x height photo, which is then the working photo.
	 */
	public static HomeActivity homeWithPhoto(int width, int height) throws IOException {
		return homeWithPhoto(Robolectric.buildActivity(HomeActivity.class).setup(), width, height);
	}

	public static HomeActivity homeWithPhoto(ActivityController<HomeActivity> controller, int width,
			int height) throws IOException {
		HomeActivity home = controller.get();
		File photo = writeJpeg(new File(Environment.getExternalStorageDirectory(), "photo.jpg"),
				width, height);
		// The import tap starts the next activity, which never runs. Instead the test answers it
		// with RESULT_OK and the file as the "file" extra, and the home screen takes that file as
		// its working photo.
		home.findViewById(R.id.home_import).performClick();
		Intent toPanel = shadowOf(home).getNextStartedActivity();
		shadowOf(home).receiveResult(toPanel, Activity.RESULT_OK, new Intent().putExtra("file", photo));
		return home;
	}

	/**
	 * Lets the UI thread run for a while, animations included.
	 */
	public static void idle(long millis) {
		// idleFor runs what is due within the span, so idle(0) runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Runs the UI thread until the condition holds, for work that background threads hand back to
	 * it; gives up after five seconds.
	 */
	public static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of a 10 ms sleep give the five seconds. The real sleep lets background
		// threads move on, and each idle runs what they posted. On timeout it returns quietly and
		// the caller's next assertion fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Runs the UI thread until the activity finishes, for work that a background thread hands
	 * back to it.
	 */
	public static void waitUntilFinishing(final Activity activity) throws InterruptedException {
		waitUntil(activity::isFinishing);
	}
}
