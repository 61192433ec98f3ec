/*
 * Builds a ShareAccount for a target name, pairing the name with its localized label and with the
 * enabled flag read from that target's prefs class. Names must match exactly, case included.
 */
package com.solvalix.resmanager.account;

import android.content.Context;

import com.pelrero.service.ShareAccount;
import com.pelrero.sina.android.SinaSharePrefs;
import com.pelrero.twitter.android.TwitterSharePrefs;
import com.raldefen.android.PSSolvalix.R;
import com.solvalix.view.facebook.FacebookSharePrefs;

/**
 * Makes the share screen's account of a name: "Facebook", "Twitter" or "Sina", ticked as its
 * prefs class keeps it.
 */
public class ShareAccountFactory {
	private final Context context;
	private final String name;

	public ShareAccountFactory(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public ShareAccount create() {
		if (name.equals("Facebook")) {
			return new ShareAccount(context, name, context.getString(R.string.facebook),
					FacebookSharePrefs.isEnabled(context));
		} else if (name.equals("Twitter")) {
			return new ShareAccount(context, name, context.getString(R.string.twitter),
					TwitterSharePrefs.isEnabled(context));
		}
		// Any other name, not only "Sina", gets a Sina account.
		return new ShareAccount(context, name, context.getString(R.string.sinaweibo),
				SinaSharePrefs.isEnabled(context));
	}
}
