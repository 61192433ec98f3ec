/*
 * Serves image rows to tests from a content provider registered with Robolectric under the "media"
 * authority. install registers it, addImage appends a row, and query returns matching rows through
 * a MatrixCursor with only the requested columns. Writes and deletes change nothing.
 */
package com.raldefen.android.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's image table for tests: rows in the order a newest-first query returns them. A query
 * on an id's URI gives that row; with no projection, _data is column 1.
 */
public class FakeMediaStore extends ContentProvider {
	/**
	 * The order in which each stored row holds its values; query maps each requested column name
	 * to its position here.
	 */
	private static final String[] COLUMNS = { "_id", "_data", "bucket_display_name", "orientation" };
	/**
	 * Rows are returned in the order they were added, so tests add them newest first. Selection,
	 * its arguments and sortOrder are all ignored.
	 */
	private final List<Object[]> rows = new ArrayList<Object[]>();

	public static FakeMediaStore install() {
		return Robolectric.setupContentProvider(FakeMediaStore.class, "media");
	}

	public void addImage(long id, String path, String bucket, int orientation) {
		rows.add(new Object[] { id, path, bucket, orientation });
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String[] columns = projection == null ? COLUMNS : projection;
		MatrixCursor cursor = new MatrixCursor(columns);
		// A URI ending in "media" returns every row. Any other URI is matched on its last segment
		// against the id as text, so a URI ending in "/7" returns the row added with id 7, and an
		// unknown id returns an empty cursor.
		String last = uri.getLastPathSegment();
		for (Object[] row : rows) {
			if (last.equals("media") || last.equals(String.valueOf(row[0]))) {
				Object[] values = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					// A projected name that is not one of the four columns makes indexOf return
					// -1, and indexing the row with it throws.
					values[i] = row[Arrays.asList(COLUMNS).indexOf(columns[i])];
				}
				cursor.addRow(values);
			}
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		// Returning true lets the provider count as started.
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
