package com.raldefen.android.photoalbum.activity.album;

import android.app.ProgressDialog;
import android.view.View;

import com.raldefen.android.PSSolvalix.R;

import java.util.ArrayList;

/**
 * Share: sends the photo and the message to each ticked account in turn, Facebook, then Twitter,
 * then Sina; onShareResult goes on to the next. With no account ticked nothing is sent.
 */
class ShareClickListener implements View.OnClickListener {
	private final PhotoShareActivity activity;

	ShareClickListener(PhotoShareActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		PhotoShareActivity a = activity;
		a.facebookPending = a.facebookAccount.isEnabled();
		a.twitterPending = a.twitterAccount.isEnabled();
		a.sinaPending = a.sinaAccount.isEnabled();
		a.pendingQueue = new ArrayList();
		if (a.facebookPending) {
			a.pendingQueue.add("Facebook");
		}
		if (a.twitterPending) {
			a.pendingQueue.add("Twitter");
		}
		if (a.sinaPending) {
			a.pendingQueue.add("Sina");
		}
		a.pendingCount = a.pendingQueue.size();
		if (a.pendingCount == 0) {
			return;
		}
		a.pendingFlags = (a.facebookPending ? 100 : 0) + (a.twitterPending ? 10 : 0)
				+ (a.sinaPending ? 1 : 0);
		String message = a.messageEdit.getText().toString();
		a.twitterMessage = message;
		a.sinaMessage = message;
		a.progressDialog = ProgressDialog.show(a, a.getString(R.string.sharing),
				PhotoShareActivity.enabledServiceNames(a));
		if (a.facebookPending) {
			a.facebookAccount.upload(a.sendPhotoPath, message);
		} else if (a.twitterPending) {
			a.twitterAccount.upload(a.sendPhotoPath, a.twitterMessage);
		} else {
			a.sinaAccount.upload(a.sendPhotoPath, a.sinaMessage);
		}
	}
}
