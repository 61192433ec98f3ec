/*
 * Runs content resolver queries for an activity and owns the returned cursors until they are
 * replaced or cleared.
 */
package com.solvalix.common.manager;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one open cursor per key for an activity: a new query under a key closes the cursor it
 * held, and Clear closes them all.
 */
public class KeyCursorManager {
	private Activity activity;
	private Map<String, Cursor> cursors = new HashMap<String, Cursor>();

	public KeyCursorManager(Activity activity) {
		this.activity = activity;
	}

	public Cursor GetManagedQuery(String key, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		// The old cursor is removed and closed before the new query, so the map never holds a
		// closed cursor.
		Cursor old = cursors.remove(key);
		if (old != null) {
			old.close();
		}
		Cursor cursor = activity.getContentResolver().query(uri, projection,
				selection, selectionArgs, sortOrder);
		// A null from the query is stored too; Clear skips it.
		cursors.put(key, cursor);
		return cursor;
	}

	public void Clear() {
		for (Cursor cursor : cursors.values()) {
			if (cursor != null) {
				cursor.close();
			}
		}
		cursors.clear();
	}
}
