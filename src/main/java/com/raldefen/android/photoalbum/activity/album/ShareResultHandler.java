/*
 * Dismisses the progress dialog that ShareClickListener opened on the share activity, whatever
 * message arrives; the message's contents are never read.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.os.Handler;
import android.os.Message;

/**
 * Ends a share once every account has answered: the progress dialog, which lists the results,
 * closes.
 */
class ShareResultHandler extends Handler {
	private final PhotoShareActivity activity;

	ShareResultHandler(PhotoShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
	}
}
