/*
 * Passes verbose and error messages straight to android.util.Log under the caller's tag.
 */
package com.raldefen.android.common.log;

import android.util.Log;

/**
 * Log wrapper of the common library.
 */
public class FLog {

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
