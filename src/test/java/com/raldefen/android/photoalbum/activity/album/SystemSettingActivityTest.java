/*
 * Checks the settings screen under Robolectric. Display and sort modes are stored through
 * PropertySession before the activity is built, because the screen reads them while it is set up.
 * The test then checks that each list preference shows the stored value and its entry as summary,
 * and that the info row shows the app's name and version. Picking new entries through the
 * preference dialogs must write the new ints back and update the summaries.
 */
package com.raldefen.android.photoalbum.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;

import com.raldefen.android.photoalbum.property.PropertySession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

	/**
	 * Taps the row of the list preference and then the item in its dialog, which closes.
	 */
	private static void pick(SystemSettingActivity settings, ListPreference list, int item) {
		// Uses the preference's order as its row index in the list view, so this finds the right
		// row only while those two agree.
		settings.getListView().performItemClick(null, list.getOrder(), 0);
		AlertDialog choices = (AlertDialog) list.getDialog();
		choices.getListView().performItemClick(null, item, 0);
		// The choice is kept when the dialog's dismissal is handled, which runs as a posted
		// message, so the main looper is idled before anything is read back.
		choices.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheStoredModesAndTheAppsVersionAndSavesAChoice() {
		// Stored value 1 must show as "List" and sort value 3 as "Modification date".
		PropertySession.saveStyle(1, RuntimeEnvironment.getApplication());
		PropertySession.saveSortStyle(3, RuntimeEnvironment.getApplication());
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();

		ListPreference display = (ListPreference) settings.findPreference("display_mode");
		ListPreference sort = (ListPreference) settings.findPreference("sort_mode");
		Preference info = settings.findPreference("software_info");
		assertEquals("1", display.getValue());
		assertEquals("List", display.getSummary().toString());
		assertEquals("3", sort.getValue());
		assertEquals("Modification date", sort.getSummary().toString());
		assertEquals("PS Solvalix", info.getTitle().toString());
		assertTrue(info.getSummary().toString().startsWith("Version: 1.0.0\n"));

		// Picking entry 0 and entry 1 stores the ints 0 and 1, whose summaries become "Thumbnails"
		// and "Stars".
		pick(settings, display, 0);
		pick(settings, sort, 1);
		assertEquals(0, PropertySession.getStyle(settings));
		assertEquals("Thumbnails", display.getSummary().toString());
		assertEquals(1, PropertySession.getSortStyle(settings));
		assertEquals("Stars", sort.getSummary().toString());
	}
}
