/*
 * Finishes the share activity on click, with no result set and nothing sent.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.view.View;

/**
 * Previous: leaves the share screen.
 */
class PreviousClickListener implements View.OnClickListener {
	private final PhotoShareActivity activity;

	PreviousClickListener(PhotoShareActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
