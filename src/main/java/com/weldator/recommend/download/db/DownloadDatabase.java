/*
 * Creates and opens the SQLite file that holds the single download table. One helper is built
 * lazily and handed to every caller, so all access in the process shares the same open database.
 * The table is created only on the first open of the file.
 */
package com.weldator.recommend.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download database, one per process.
 */
public final class DownloadDatabase extends SQLiteOpenHelper {
	private static DownloadDatabase instance;

	private DownloadDatabase(Context context) {
		super(context, "download.db", null, 1);
	}

	/**
	 * Synchronized so two first callers cannot build two helpers. The application context is kept
	 * so the helper never holds an activity, and once the helper exists, later calls ignore their
	 * argument.
	 */
	public static synchronized DownloadDatabase init(Context context) {
		if (instance == null) {
			instance = new DownloadDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The package name column is UNIQUE, so a second row for the same package is rejected
		// instead of added; _id grows by itself and is never reused.
		db.execSQL("CREATE TABLE " + DownloadTable.TABLE + " (" + DownloadTable.DL_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + DownloadTable.DL_PACKAGE_NAME + " TEXT UNIQUE, "
				+ DownloadTable.DL_GAME_NAME + " TEXT, " + DownloadTable.DL_URL + " TEXT, "
				+ DownloadTable.DL_ICON_URL + " TEXT, " + DownloadTable.DL_TOTAL_SIZE + " INTEGER, "
				+ DownloadTable.DL_CURRENT_SIZE + " INTEGER, " + DownloadTable.DL_FILE_NAME + " TEXT, "
				+ DownloadTable.DL_STATUS + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
