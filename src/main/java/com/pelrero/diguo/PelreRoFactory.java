/*
 * Maps a share type string to a new share target for the given context and callback. The types are
 * strings read from resources, so they follow the phone's language. getInstance compares against
 * the same strings that getShareTypes lists, so a type must be compared under the locale it was
 * read in.
 */
package com.pelrero.diguo;

import android.content.Context;

import com.pelrero.mixi.android.MixiSharer;
import com.pelrero.sina.android.SinaSharer;
import com.pelrero.twitter.android.TwitterSharer;
import com.pelrero.wy.android.WyShare;
import com.raldefen.android.PSSolvalix.R;
import com.solvalix.view.facebook.FacebookSharer;

import java.util.Arrays;
import java.util.List;

/**
 * Makes the share target of a type, the type being the target's name (getShareType).
 */
public class PelreRoFactory {
	private Context context;
	private String type;
	private PelreRoCallback callback;

	public PelreRoFactory(Context context, String type, PelreRoCallback callback) {
		this.context = context;
		this.type = type;
		this.callback = callback;
	}

	/**
	 * The types this factory makes targets of.
	 */
	public static List<String> getShareTypes(Context context) {
		return Arrays.asList(context.getString(R.string.mixi), context.getString(R.string.wangyi),
				context.getString(R.string.facebook), context.getString(R.string.twitter),
				context.getString(R.string.sinaweibo));
	}

	/**
	 * null for a type it doesn't know.
	 */
	public PelreRo getInstance() {
		// Every call builds a new target; nothing is cached.
		if (type.equals(context.getString(R.string.mixi))) {
			return new MixiSharer(context, callback);
		} else if (type.equals(context.getString(R.string.wangyi))) {
			return new WyShare(context, callback);
		} else if (type.equals(context.getString(R.string.facebook))) {
			return new FacebookSharer(context, callback);
		} else if (type.equals(context.getString(R.string.twitter))) {
			return new TwitterSharer(context, callback);
		} else if (type.equals(context.getString(R.string.sinaweibo))) {
			return new SinaSharer(context, callback);
		}
		return null;
	}
}
