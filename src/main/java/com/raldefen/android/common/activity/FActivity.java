/*
 * Ties each activity's visible lifetime to a Flurry analytics session: onStart reads the app key
 * from manifest meta-data and starts a session, and onStop ends it.
 */
package com.raldefen.android.common.activity;

import android.app.Activity;

import com.flurry.android.FlurryAgent;
import com.raldefen.android.common.app.FAppUtil;
import com.raldefen.android.common.log.FLog;

/**
 * Base class to record Activity onStart and onStop sessions to Flurry
 * 
 * 
 */
public class FActivity extends Activity {

	private static final String TAG = "SolvalixCommon-FActivity";
	private static final String FLURRY_META_DATA_KEY = "FLURRY_APP_KEY";

	@Override
	protected void onStart() {
		super.onStart();
		// getMetaData returns null when the manifest lookup fails, so no session starts then,
		// though onStop still calls onEndSession.
		String appKey = FAppUtil.getMetaData(this, FLURRY_META_DATA_KEY);
		if (appKey == null) {
			FLog.e(TAG, "Flurry app key is null.");
		} else {
			FlurryAgent.init(this, appKey);
			FlurryAgent.setLogEnabled(true);
			FlurryAgent.onStartSession(this, appKey);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
