/*
 * Runs after an icon load to check whether every app's icon is cached. If all are, it promotes the
 * temporary cache, deletes other cache files, stores the cache time and broadcasts a list update.
 * If one is missing and the cache counts as stale, a delayed CacheRetryRunnable tries again while
 * retries remain. The shared CachedJsonUpdater.updating flag is cleared in every outcome except a
 * scheduled retry.
 */
package com.weldator.recommend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

final class CacheRetryTask implements Runnable {
	final Vector apps;
	final Context appContext;

	private static boolean running = false;
	int retriesLeft = 3;

	CacheRetryTask(Vector apps, Context appContext, int retriesLeft) {
		// Copied so that later changes to the caller's vector do not alter this check.
		this.apps = new Vector(apps);
		this.appContext = appContext;
		this.retriesLeft = retriesLeft;
	}

	public final void run() {
		boolean allIconsLoaded = true;
		boolean done;
		Iterator iterator = apps.iterator();
		// Stops at the first app without a cached icon; reaching the end leaves allIconsLoaded
		// true and done false.
		do {
			if (!iterator.hasNext()) {
				done = false;
				break;
			}
			App app = (App) iterator.next();
			if (app.isIconCached(appContext)) {
			} else {
				boolean late = RecommendManager.needsCacheRefresh(appContext);
				// The count is tested before the decrement, so starting from 3 allows four
				// retries, each delayed by about nine minutes.
				if (late && (retriesLeft >= 0)) {
					retriesLeft--;
					RecommendManager.handler
							.postDelayed(new CacheRetryRunnable(this), 540000
									- retriesLeft);
					done = false;
				} else {
					// With a fresh cache or no retries left, the update ends without promoting the
					// cache.
					done = true;
				}
				allIconsLoaded = false;
				break;
			}
		} while (true);

		if (allIconsLoaded) {
			RecommendLoader.promoteTmpCache(appContext);
			ArrayList localCachedImgNames = new ArrayList();
			for (App app : (Vector<App>) apps) {
				String url = app.iconUrl;
				if (url != null && url.length() > 0) {
					// Keeps only the file name after the last slash, so .../a/b.png keeps b.png;
					// these names and the JSON names below are spared by deleteCacheExcept.
					int index = url.lastIndexOf("/");
					localCachedImgNames.add(app.iconUrl
							.substring(index + 1));
				}
			}
			localCachedImgNames.add("localCachedJson");
			localCachedImgNames.add("localCachedJson");
			localCachedImgNames.add("localTmpCachedJson");
			localCachedImgNames.add("localAngleUpdateCachedJson");
			App.deleteCacheExcept(appContext, localCachedImgNames);

			long now = System.currentTimeMillis();
			SharedPreferences pref = appContext.getSharedPreferences(
					"needProcessRecommanded", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();					
			editor.putLong("tag-LastCacheTime", now);
			editor.commit();
			
			CachedJsonUpdater.updating = false;
			
			Intent intent = new Intent();
			intent.setAction("com.weldator.iosapp.recommend_list_update");
			appContext.sendBroadcast(intent);
			
		} else if (done)
			CachedJsonUpdater.updating = false;
	}
}
