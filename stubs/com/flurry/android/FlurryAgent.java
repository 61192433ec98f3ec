package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK, which is not served: it sends nothing and only writes
 * what it is given to the log.
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static boolean logEnabled = false;

	/**
	 * The key is ignored here, while the Flurry SDK registers it to start reporting.
	 */
	public static void init(Context context, String apiKey) {
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void onStartSession(Context context, String apiKey) {
		if (logEnabled) {
			Log.d(TAG, "session started by " + context.getClass().getSimpleName());
		}
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.d(TAG, eventId + " " + parameters);
	}
}
