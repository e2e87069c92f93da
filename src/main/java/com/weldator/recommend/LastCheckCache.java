/*
 * Holds per-app last-check times, read once from AppTimestampStore at construction and never
 * reloaded here.
 */
package com.weldator.recommend;

import android.content.Context;

import com.weldator.recommend.db.AppTimestampStore;

import java.util.HashMap;

public final class LastCheckCache {
	HashMap lastCheckTimes;

	public LastCheckCache(Context context) {
		this.lastCheckTimes = AppTimestampStore.loadLastCheckTimes(context);
	}
}
