/*
 * Starts the app's launcher activity inside Robolectric and prints its visible view tree as an
 * indented outline. The activity is found by resolving a MAIN/LAUNCHER intent limited to the app's
 * own package. The activity is then built through setup, and its title and class are printed. Each
 * visible view under the content root gets one line with its class, id entry name, text and image
 * state, and its children are indented two spaces deeper.
 */
package com.raldefen.android.PSSolvalix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): launches the app's launcher activity in Robolectric and prints what
 * its screen shows. Not one of the tests: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowStart {

	@Test
	public void start() throws Exception {
		// Limiting the intent to the app's package makes resolveActivity return this app's
		// launcher and no other app's.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0);
		// asSubclass fails with ClassCastException if the resolved class is not an Activity.
		Class<? extends Activity> start = Class.forName(launcher.activityInfo.name)
				.asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and visible, so the views are laid out
		// before printing.
		Activity screen = Robolectric.buildActivity(start, main).setup().get();
		System.out.println("== " + screen.getTitle() + " (" + start.getSimpleName() + ") ==");
		// android.R.id.content is the parent of the layout set by setContentView, so window decor
		// is left out of the outline.
		print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// Hidden and gone views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof TextView) {
			line.append(" \"").append(((TextView) view).getText()).append('"')
					.append(view.isEnabled() ? "" : " (disabled)");
		}
		if (view instanceof ImageView) {
			Drawable image = ((ImageView) view).getDrawable();
			// A BitmapDrawable with a null bitmap counts as no image, and so does a null drawable;
			// any other drawable counts as shown.
			boolean shows = image instanceof BitmapDrawable
					? ((BitmapDrawable) image).getBitmap() != null : image != null;
			line.append(shows ? " [image " + image.getIntrinsicWidth() + "x"
					+ image.getIntrinsicHeight() + "]" : " [no image]");
		}
		System.out.println(line);
		// Each level adds two spaces, so depth can be read from the indent.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
