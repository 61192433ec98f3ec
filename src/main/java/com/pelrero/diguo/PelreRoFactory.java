package com.pelrero.diguo;

import android.content.Context;

import com.pelrero.mixi.android.MixiSharer;
import com.pelrero.wy.android.WyShare;
import com.raldefen.android.PSSolvalix.R;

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
		return Arrays.asList(context.getString(R.string.mixi), context.getString(R.string.wangyi));
	}

	/**
	 * null for a type it doesn't know.
	 */
	public PelreRo getInstance() {
		if (type.equals(context.getString(R.string.mixi))) {
			return new MixiSharer(context, callback);
		} else if (type.equals(context.getString(R.string.wangyi))) {
			return new WyShare(context, callback);
		}
		return null;
	}
}
