/*
 * SQLite helper for recommend.db at schema version 1. It creates two tables with identical
 * columns: an autoincrement id, a package name and a date stored as an integer.
 */
package com.weldator.recommend;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database behind AppProvider. */
final class AppDatabaseHelper extends SQLiteOpenHelper {
	AppDatabaseHelper(Context context) {
		super(context, "recommend.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE folder (_id INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, packagedate INTEGER)");
		db.execSQL("CREATE TABLE package (_id INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, packagedate INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
