/*
 * Mirrors the attention check box into the share activity's attentionChecked field and into the
 * "screen-session" preferences each time it is ticked or unticked.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.app.Activity;
import android.widget.CompoundButton;

/**
 * Keeps the attention tick in the "screen-session" preferences, where the screen reads it.
 */
class AttentionCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final PhotoShareActivity activity;

	AttentionCheckListener(PhotoShareActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		activity.attentionChecked = checked;
		// commit writes synchronously, so the stored tick is in place before the listener returns.
		activity.getSharedPreferences("screen-session", Activity.MODE_PRIVATE).edit()
				.putBoolean("attention", checked).commit();
	}
}
