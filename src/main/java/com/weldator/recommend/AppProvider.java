/*
 * Content provider exposing the two tables of AppDatabaseHelper under one authority. Each call
 * maps its Uri to a table name through a UriMatcher and passes the selection, values and sort
 * order straight to SQLite. An unknown Uri throws IllegalArgumentException. RecommendLoader reads
 * the folder table through CONTENT_URI.
 */
package com.weldator.recommend;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Dates of the recommendation code: when each reported folder app was first seen (folder table)
 * and when each recommended package was last checked (package table). Columns: packagename,
 * packagedate (milliseconds).
 */
public class AppProvider extends ContentProvider {
	public static final String AUTHORITY = "com.weldator.iosapp.kulauncher.recommend";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/folder");
	/**
	 * The same object as CONTENT_URI, so either constant reaches the folder table.
	 */
	public static final Uri FOLDER_URI = CONTENT_URI;
	public static final Uri PACKAGE_URI = Uri.parse("content://" + AUTHORITY + "/package");

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, "folder", 1);
		MATCHER.addURI(AUTHORITY, "package", 2);
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new AppDatabaseHelper(getContext());
		// SQLiteOpenHelper opens the database lazily on the first getReadableDatabase or
		// getWritableDatabase call, so onCreate does no disk work.
		return true;
	}

	private static String table(Uri uri) {
		switch (MATCHER.match(uri)) {
		case 1:
			return "folder";
		case 2:
			return "package";
		default:
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		// SQLiteDatabase.insert returns -1 on failure, in which case the returned Uri ends in /-1.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Every table is reported as a directory type, for example
		// vnd.android.cursor.dir/vnd.weldator.recommend.package for PACKAGE_URI.
		return "vnd.android.cursor.dir/vnd.weldator.recommend." + table(uri);
	}
}
