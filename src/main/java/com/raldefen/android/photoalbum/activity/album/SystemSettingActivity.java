/*
 * Shows the album settings screen from an XML preference resource. It seeds the display-mode and
 * sort-mode lists from values stored through PropertySession and writes a summary for each, then
 * fills in the app info entry's title and version line. Clicking a preference registers this
 * activity as its change listener, so a later selection reaches onPreferenceChange. That method
 * parses the chosen string to an int, stores it back through PropertySession and refreshes the
 * matching summary. The int fields showStyle and sortStyle mirror the stored values so the summary
 * helpers can read them without another lookup.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.raldefen.android.common.support.SolvalixSupport;
import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.photoalbum.property.PropertySession;

public class SystemSettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	protected Preference changePasswordPreference;
	protected Preference appInfoPreference;
	protected CheckBoxPreference passwordLockPreference;
	protected boolean secretStatus;
	protected ListPreference displayModePreference;
	protected ListPreference sortModePreference;
	protected int showStyle;
	protected int sortStyle;
	
	public static final String CHANGE_PASSWORD_PREFERENCE_KEY = "change_password";
	public static final String PASSWORD_LOCK_PREFERENCE_KEY = "password_lock";
	public static final String DISPLAY_MODE_PREFERENCE_KEY = "display_mode";
	public static final String APP_INFO_PREFERENCE_KEY = "software_info";
	public static final String SORT_MODE_PREFERENCE_KEY = "sort_mode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The resource must be loaded before any findPreference call below, or those lookups
		// return null and the casts and setValue calls fail.
		addPreferencesFromResource(R.xml.system_setting);

		showStyle = PropertySession.getStyle(this);
		displayModePreference = (ListPreference) findPreference(DISPLAY_MODE_PREFERENCE_KEY);
		// The list stores the int as a string, so a style of 1 selects the entry whose value is
		// "1"; entry values in the resource must be numeric strings for this and for the parse in
		// onPreferenceChange.
		displayModePreference.setValue(String.valueOf(showStyle));
		updateScreenDisplayMode();
		
		sortStyle = PropertySession.getSortStyle(this);
		sortModePreference = (ListPreference) findPreference(SORT_MODE_PREFERENCE_KEY);
		sortModePreference.setValue(String.valueOf(sortStyle));
		updateScreenSortMode();
		
		appInfoPreference = findPreference(APP_INFO_PREFERENCE_KEY);
		
		String versionType = SolvalixSupport.getAppVersionValue(this);
		// Checking for null first keeps contentEquals from being called on a missing version
		// value.
		if (versionType != null && versionType.contentEquals("pspro")) {
			appInfoPreference.setTitle(getString(R.string.app_name_pro));
		} else {
			appInfoPreference.setTitle(getString(com.blundell.test.R.string.app_name));
		}
		
		// Kept as the shown version when the package lookup throws.
		String version = "1.0.0";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		appInfoPreference.setSummary(String.format(
				"%s: %s\nCopyright \u00a9 2012 Example Studio.\nAll Rights Reserved.\nhttp://www.photoapp.example",
				getString(R.string.version), version));
	}

	/**
	 * Maps 0 to the thumbnail label and 1 to the list label; any other value leaves the summary
	 * unchanged.
	 */
	protected void updateScreenDisplayMode() {
		if (showStyle == 0) {
			displayModePreference.setSummary(R.string.thumbnail);
		} else if (showStyle == 1) {
			displayModePreference.setSummary(R.string.list);
		}
	}
	
	/**
	 * Maps 0 to name, 1 to stars, 2 to creation date and 3 to modification date; values outside 0
	 * to 3 keep the old summary.
	 */
	protected void updateScreenSortMode() {
		if (sortStyle == 0) {
			sortModePreference.setSummary(R.string.name);
		} else if (sortStyle == 1) {
			sortModePreference.setSummary(R.string.stars);
		} else if (sortStyle == 2) {
			sortModePreference.setSummary(R.string.create_date);
		} else if (sortStyle == 3) {
			sortModePreference.setSummary(R.string.modify_date);
		}
	}
	
	protected void updatePasswordLock() {
		passwordLockPreference.setChecked(secretStatus);
	}

	/**
	 * click the setting event
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// The listener is set on each click, so only preferences clicked first report changes
		// here; setting it again is harmless.
		preference.setOnPreferenceChangeListener(SystemSettingActivity.this);
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	/**
	 * save the changed display mode or sort mode
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		// Each key is tested on its own; a preference with another key is not saved but still
		// returns true.
		if (DISPLAY_MODE_PREFERENCE_KEY.equals(preference.getKey())) {
			// Parses the list's string value, for example "2" becomes 2; a non-numeric value would
			// throw NumberFormatException.
			showStyle = new Integer((String) newValue);
			PropertySession.saveStyle(showStyle, this);
			updateScreenDisplayMode();
		}
		
		if (SORT_MODE_PREFERENCE_KEY.equals(preference.getKey())) {
			sortStyle = new Integer((String) newValue);
			PropertySession.saveSortStyle(sortStyle, this);
			updateScreenSortMode();
		}

		// Returning true lets the preference keep and persist the new value.
		return true;
	}

}
