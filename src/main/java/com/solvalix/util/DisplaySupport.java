/*
 * A single static helper that scales dp by the screen density.
 */
package com.solvalix.util;

import android.content.Context;

/**
 * Converts density-independent sizes to screen pixels.
 */
public class DisplaySupport {

	/**
	 * Rounds to the nearest pixel: 100dp at density 1.5 gives 150.
	 */
	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds a positive result to the nearest pixel instead of
		// down.
		return (int) (dip * density + 0.5f);
	}
}
