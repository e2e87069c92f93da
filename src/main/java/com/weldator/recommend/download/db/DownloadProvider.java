/*
 * Exposes the download table as a content provider. Query, insert, update and delete all ignore
 * the URI path and go straight to the one table of the shared DownloadDatabase, passing the
 * caller's selection and arguments through unchanged. The helper is fetched on each call, not in
 * onCreate, so the file is first opened by the first request.
 */
package com.weldator.recommend.download.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Gives the download table to the launcher and the download service.
 */
public class DownloadProvider extends ContentProvider {
	public static final String AUTHORITY = "com.weldator.iosapp.kulauncher.download";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No group-by or having clause; a null projection returns every column.
		return DownloadDatabase.init(getContext()).getReadableDatabase().query(DownloadTable.TABLE, projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = DownloadDatabase.init(getContext()).getWritableDatabase().insert(DownloadTable.TABLE, null, values);
		// SQLiteDatabase.insert returns -1 when the row is rejected, for example a duplicate
		// package name, so the returned URI then ends in /-1 instead of a real id.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return DownloadDatabase.init(getContext()).getWritableDatabase().update(DownloadTable.TABLE, values,
				selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return DownloadDatabase.init(getContext()).getWritableDatabase().delete(DownloadTable.TABLE, selection,
				selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// One directory type for every URI, since no path here ever selects a single row.
		return "vnd.android.cursor.dir/vnd.weldator.download";
	}
}
