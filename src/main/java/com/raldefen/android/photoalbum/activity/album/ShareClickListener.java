/*
 * Starts a share when the share button is clicked. It records which accounts are enabled and
 * builds their queue in a fixed order. It then shows a progress dialog and starts the first
 * upload. All of this state lives in fields of PhotoShareActivity, where later steps read it.
 */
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
		activity.facebookPending = activity.facebookAccount.isEnabled();
		activity.twitterPending = activity.twitterAccount.isEnabled();
		activity.sinaPending = activity.sinaAccount.isEnabled();
		activity.pendingQueue = new ArrayList();
		if (activity.facebookPending) {
			activity.pendingQueue.add("Facebook");
		}
		if (activity.twitterPending) {
			activity.pendingQueue.add("Twitter");
		}
		if (activity.sinaPending) {
			activity.pendingQueue.add("Sina");
		}
		activity.pendingCount = activity.pendingQueue.size();
		if (activity.pendingCount == 0) {
			return;
		}
		// Encodes the enabled accounts as decimal digits, Facebook in the hundreds, Twitter in the
		// tens and Sina in the ones: Facebook and Sina alone give 100 + 0 + 1 = 101.
		activity.pendingFlags = (activity.facebookPending ? 100 : 0)
				+ (activity.twitterPending ? 10 : 0) + (activity.sinaPending ? 1 : 0);
		String message = activity.messageEdit.getText().toString();
		activity.twitterMessage = message;
		activity.sinaMessage = message;
		activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.sharing),
				PhotoShareActivity.enabledServiceNames(activity));
		// Only the first queued account uploads here; the final else means Sina, because
		// pendingCount is at least one by this point.
		if (activity.facebookPending) {
			activity.facebookAccount.upload(activity.sendPhotoPath, message);
		} else if (activity.twitterPending) {
			activity.twitterAccount.upload(activity.sendPhotoPath, activity.twitterMessage);
		} else {
			activity.sinaAccount.upload(activity.sendPhotoPath, activity.sinaMessage);
		}
	}
}
