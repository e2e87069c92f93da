/*
 * Runnable that starts the asynchronous icon fetch for the screen's apps, passing the screen's
 * handler and a GridRefreshTask so the redraw can follow the load.
 */
package com.weldator.recommend.activity;

import com.weldator.recommend.RecommendLoader;

/**
 * Runs after a list is shown: fetches the icons of its apps, then redraws the grid.
 */
final class ReloadTask implements Runnable {
	final RecommendActivity activity;

	ReloadTask(RecommendActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// Reads activity.apps when it runs, so icons are fetched for the list current at that
		// moment, not when the task was made.
		RecommendLoader.loadIconsAsync(activity.getApplicationContext(), activity.apps, activity.handler,
				new GridRefreshTask(activity));
	}
}
