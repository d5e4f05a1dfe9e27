/*
 * Gives each subclass DAO one table of the app database. open() creates the DatabaseHelper on
 * first use and stores a writable database in the field database, which every query and write
 * helper then uses directly, so callers open() before a batch of calls and close() after it.
 * Subclasses turn the cursor's current row into an item with read() and an item into columns with
 * values().
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivaro.doorbell.db.DatabaseHelper;

import java.util.ArrayList;

/** open()/close() over the app database and row reading shared by the newer DAOs; rows map by column name. */
abstract class TableDao<T> {
	private final Context context;
	private final String table;
	private DatabaseHelper dbHelper;
	SQLiteDatabase database;

	TableDao(Context context, String table) {
		this.context = context;
		this.table = table;
	}

	public void open() {
		if (dbHelper == null) {
			dbHelper = new DatabaseHelper(context);
		}
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		if (database != null && database.isOpen()) {
			database.close();
			// Nulling the field makes a repeated close() do nothing, and the helpers need open()
			// again after this.
			database = null;
		}
	}

	public void openDatabase() {
		open();
	}

	public void closeDatabase() {
		close();
	}

	abstract T read(Cursor c);

	abstract ContentValues values(T item);

	ArrayList<T> list(String where, String... args) {
		return listOrdered("_id", where, args);
	}

	ArrayList<T> listOrdered(String orderBy, String where, String... args) {
		ArrayList<T> rows = new ArrayList<T>();
		// A null column list returns every column, so read() can fetch any of them by name.
		Cursor c = database.query(table, null, where, args, null, null, orderBy);
		try {
			while (c.moveToNext()) {
				rows.add(read(c));
			}
		} finally {
			c.close();
		}
		return rows;
	}

	T first(String where, String... args) {
		ArrayList<T> rows = list(where, args);
		// Returns null when nothing matches; with several matches the row with the lowest _id is
		// returned.
		return rows.isEmpty() ? null : rows.get(0);
	}

	long insert(T item) {
		return database.insert(table, null, values(item));
	}

	int delete(String where, String... args) {
		return database.delete(table, where, args);
	}

	int update(ContentValues cv, String where, String... args) {
		return database.update(table, cv, where, args);
	}

	static String str(Cursor c, String column) {
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	static int num(Cursor c, String column) {
		return c.getInt(c.getColumnIndexOrThrow(column));
	}

	static ContentValues one(String column, Object value) {
		ContentValues cv = new ContentValues();
		// Integers keep their type and anything else is cast to String; a null value becomes SQL
		// NULL.
		if (value instanceof Integer) cv.put(column, (Integer) value);
		else cv.put(column, (String) value);
		return cv;
	}
}
