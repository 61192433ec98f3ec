/*
 * Reads and writes two ints in one preferences file, fetching the file afresh on each call; both
 * saves commit synchronously.
 */
package com.raldefen.android.photoalbum.property;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The album's display mode (0 thumbnails, 1 list) and sort mode (0 name, 1 stars, 2 creation
 * date, 3 modification date), kept in the "album-property" preferences.
 */
public class PropertySession {
	private static final String STYLE_KEY = "style";
	private static final String SORT_STYLE_KEY = "sort-style";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("album-property", Context.MODE_PRIVATE);
	}

	public static int getStyle(Context context) {
		// Defaults to 0, AlbumViewStyleThumbnail's ordinal.
		return prefs(context).getInt(STYLE_KEY, 0);
	}

	public static void saveStyle(int style, Context context) {
		prefs(context).edit().putInt(STYLE_KEY, style).commit();
	}

	public static int getSortStyle(Context context) {
		// Defaults to 2, AlbumSortTypeCreateDate's ordinal, the same default AlbumConditionBean
		// uses.
		return prefs(context).getInt(SORT_STYLE_KEY, 2);
	}

	public static void saveSortStyle(int sortStyle, Context context) {
		// Stores any int as given; nothing checks that it lies within 0 to 3.
		prefs(context).edit().putInt(SORT_STYLE_KEY, sortStyle).commit();
	}
}
