/*
 * Reads the whole package table through the content resolver into a map from package name to its
 * stored date.
 */
package com.weldator.recommend.db;

import android.content.Context;
import android.database.Cursor;

import com.weldator.recommend.AppProvider;

import java.util.HashMap;

/**
 * Reads when each recommended package was last checked (AppProvider's package table).
 */
public final class AppTimestampStore {

	public static HashMap<String, Long> loadLastCheckTimes(Context context) {
		HashMap<String, Long> times = new HashMap<String, Long>();
		Cursor c = context.getContentResolver().query(AppProvider.PACKAGE_URI,
				new String[] { "packagename", "packagedate" }, null, null, null);
		// A null cursor yields an empty map; a package listed twice keeps the value from its last
		// row.
		while (c != null && c.moveToNext()) {
			// Indexes follow the projection order: 0 is the package name, 1 the date.
			times.put(c.getString(0), Long.valueOf(c.getLong(1)));
		}
		if (c != null) {
			c.close();
		}
		return times;
	}
}
