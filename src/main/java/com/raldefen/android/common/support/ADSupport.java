/*
 * Keeps one shared instance that points at the activity of the latest getInstance call, and banner
 * loading uses that activity. loadBannerAD fills a layout through MoPubService. showBannerAD only
 * shows or hides the layout and does not use position.
 */
package com.raldefen.android.common.support;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.solvalix.service.MoPubService;

/**
 * Banner ads of the screen that asked last, served through MoPubService.
 */
public class ADSupport {
	private static ADSupport instance = null;
	private Activity activity;

	public static synchronized ADSupport getInstance(Activity activity) {
		if (instance == null) {
			instance = new ADSupport();
		}
		// Replaced on every call, so calling getInstance just before loading makes sure the ad is
		// loaded for the current screen.
		instance.activity = activity;
		return instance;
	}

	public void loadBannerAD(ViewGroup layout) {
		MoPubService.addMoPubOnView(activity, layout);
	}

	public void showBannerAD(ViewGroup layout, boolean show, int position) {
		layout.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
