/*
 * Runnable that tells the screen's grid adapter its data changed, so the grid redraws from the
 * current apps.
 */
package com.weldator.recommend.activity;

/**
 * Redraws the grid once the icons are loaded.
 */
final class GridRefreshTask implements Runnable {
	final RecommendActivity activity;

	GridRefreshTask(RecommendActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.gridAdapter.notifyDataSetChanged();
	}
}
