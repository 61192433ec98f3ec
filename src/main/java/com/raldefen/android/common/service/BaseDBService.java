package com.raldefen.android.common.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.IOException;

/**
 * database service base class
 * 
 * 
 */
public abstract class BaseDBService extends BaseService {
	/**
	 * Null means closed. Every operation below does nothing, or returns null or -1, while it is
	 * null.
	 */
	protected SQLiteDatabase db = null;

	public BaseDBService(Context ctx) {
		super(ctx);
	}

	/**
	 * Real implementation by inheritance class
	 * 
	 * @see BaseDBService.open()
	 * @return String which specified the database file path
	 * @throws IOException
	 */
	public abstract String getDBFilePath() throws IOException;

	/**
	 * open database
	 * 
	 * @throws IOException
	 */
	public void open() throws IOException {
		try {
			// open() can be called repeatedly; an existing handle is reused.
			if (db == null) {
				db = SQLiteDatabase.openOrCreateDatabase(this.getDBFilePath(),
						null);
			}
		} catch (SQLiteException e) {
			Log.d("BaseDBService", "database file path error.");
			throw e;
		}
	}

	/**
	 * close database
	 */
	public void close() {
		if (db != null) {
			db.close();
		}
		// Cleared so a later open() creates a fresh handle.
		db = null;
	}

	/**
	 * start a new transaction
	 */
	public void beginTransaction() {
		if (db != null) {
			db.beginTransaction();
		}
	}

	/**
	 * commit current transaction
	 */
	public void commit() {
		if (db != null) {
			// The work is kept only because it is marked successful before endTransaction.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * rollback current transaction
	 */
	public void rollback() {
		if (db != null) {
			// Ends without marking success, so the transaction's changes are discarded.
			db.endTransaction();
		}
	}

	/**
	 * select records from database
	 * 
	 * @param sql
	 *            SQL statement
	 * @param params
	 *            Parameters for SQL statement
	 * @return Cursor object
	 */
	public Cursor rawQuery(String sql, String[] params) {
		Cursor cursor = null;
		if (db != null) {
			// Returns null when closed. The caller owns the cursor and must close it.
			cursor = db.rawQuery(sql, params);
		}
		return cursor;
	}

	/**
	 * execute non-select sql
	 * 
	 * @param sql
	 *            SQL statement
	 * @param params
	 *            Parameters for SQL statement
	 */
	public void execNonSQL(String sql, Object[] params) {
		if (db != null) {
			db.execSQL(sql, params);
		}
	}

	/**
	 * insert a record
	 * 
	 * @param table
	 *            Table name
	 * @param nullColumnHack
	 *            This parameter can be null. It allows you to specify a column,
	 *            to which SQLite can explicitly insert a NULL value in case
	 *            values is empty(no column values specified). This cannot be an
	 *            empty string.
	 * @param values
	 *            A Map that contain the column values for the row (the keys are
	 *            the colum names and the values are the values).
	 * @return The row ID of the inserted row or -1 if fail.
	 * @see SQLiteDatabase.insert(table, nullColumnHack, values)
	 */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		long rowID = -1;
		if (db != null) {
			// -1 means either that the database is not open or that the insert failed.
			rowID = db.insert(table, nullColumnHack, values);
		}
		return rowID;
	}

	/**
	 * Read a string value from cursor
	 * 
	 * @param c
	 *            Cursor object
	 * @param columnName
	 *            Column name
	 * @return Column value
	 */
	protected String getStringValue(Cursor c, String columnName) {
		String ret = null;
		int columnIndex = c.getColumnIndex(columnName);
		// A missing column yields null, the same as a stored SQL NULL.
		if (columnIndex >= 0) {
			ret = c.getString(columnIndex);
		}
		return ret;
	}

	/**
	 * Read a int value from cursor
	 * 
	 * @param c
	 *            Cursor object
	 * @param columnName
	 *            Column name
	 * @return Column value
	 */
	protected int getIntValue(Cursor c, String columnName) {
		int ret = 0;
		int columnIndex = c.getColumnIndex(columnName);
		// A missing column yields 0, which cannot be told apart from a stored 0.
		if (columnIndex >= 0) {
			ret = c.getInt(columnIndex);
		}
		return ret;
	}
}
