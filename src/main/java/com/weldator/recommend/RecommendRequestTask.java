/*
 * Records the reported apps through addRecommendApps, fills candidates with RecommendLoader, and
 * hands them to the callback.
 */
package com.weldator.recommend;

import android.content.Context;
import android.content.Intent;

import java.util.Vector;

final class RecommendRequestTask implements Runnable {
	private final Vector pendingApps = new Vector();
	private Intent intent;
	private RecommendCallback callback;
	private final Context appContext;
	

	RecommendRequestTask(Context appContext, RecommendCallback appsCallback,
			Intent reportIntent) {
		this.callback = appsCallback;
		this.appContext = appContext.getApplicationContext();
		this.intent = reportIntent;
	}

	public final void run() {
		RecommendManager.addRecommendApps(appContext, intent);
		boolean finish = RecommendLoader.fillRecommendations(appContext,
				pendingApps, RecommendSource.DEFAULT);
		if (finish) {
			// On success the callback gets a copy of the list; on failure it gets the task's own
			// partial list once, and then the callback reference is dropped.
			Vector callBackVector = new Vector(pendingApps);
			callback.onAppsReady(callBackVector);
		} else {
			if (callback != null) {
				callback.onAppsReady(pendingApps);
				callback = null;
			}
		}
	}
}
