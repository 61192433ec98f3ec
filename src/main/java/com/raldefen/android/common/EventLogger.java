/*
 * Sends one analytics event per call with a single "screen" parameter; a new map is built each
 * time, so events never share parameters.
 */
package com.raldefen.android.common;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Records that a screen was shown: the event goes to Flurry with the screen's name as its
 * "screen" parameter.
 */
public class EventLogger {

	public static void logEvent(String eventId, String screen) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("screen", screen);
		FlurryAgent.logEvent(eventId, params);
	}
}
