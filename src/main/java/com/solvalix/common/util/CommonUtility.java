/*
 * Wraps BaseFileService's copy so that callers get a boolean instead of an IOException.
 */
package com.solvalix.common.util;

import com.raldefen.android.common.service.BaseFileService;

import java.io.IOException;

public class CommonUtility {

	/**
	 * Copies a file, creating the target's folders; false when it can't be read or written.
	 */
	public static boolean copyFileTo(String from, String to) {
		try {
			return BaseFileService.copyFileToPath(from, to);
		} catch (IOException e) {
			// Only IOException becomes false; unchecked exceptions still propagate.
			return false;
		}
	}
}
