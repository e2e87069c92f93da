/*
 * Holds the names shared by the database, the provider and the receivers: the table name, its
 * content URI, the column names and the fixed dl_status codes. The CREATE statement and every
 * selection are built from these constants, so they must stay in step with the stored table.
 */
package com.weldator.recommend.download.db;

import android.net.Uri;

/**
 * The table of downloads: one row per package.
 */
public final class DownloadTable {
	public static final String TABLE = "download";
	/**
	 * The provider's authority followed by the table name; this is the address callers pass to the
	 * content resolver.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + DownloadProvider.AUTHORITY + "/" + TABLE);

	/**
	 * _id is the column name Android's cursor adapters require as the row key.
	 */
	public static final String DL_ID = "_id";
	public static final String DL_PACKAGE_NAME = "dl_package_name";
	public static final String DL_GAME_NAME = "dl_game_name";
	public static final String DL_URL = "dl_url";
	public static final String DL_ICON_URL = "dl_icon_url";
	public static final String DL_TOTAL_SIZE = "dl_total_size";
	public static final String DL_CURRENT_SIZE = "dl_current_size";
	public static final String DL_FILE_NAME = "dl_file_name";
	public static final String DL_STATUS = "dl_status";

	/** Index 7 is the file name inside AppEnvironment's download folder. */
	public static final String[] PROJECTION = { DL_ID, DL_PACKAGE_NAME, DL_GAME_NAME, DL_URL, DL_ICON_URL,
			DL_TOTAL_SIZE, DL_CURRENT_SIZE, DL_FILE_NAME, DL_STATUS };

	/** dl_status values. */
	public static final int STATUS_RUNNING = 0;
	public static final int STATUS_PAUSED = 1;
	public static final int STATUS_DONE = 2;
}
