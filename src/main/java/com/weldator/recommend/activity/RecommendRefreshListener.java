/*
 * Turns a refresh notification into message 3, which makes the activity's handler redraw the grid.
 */
package com.weldator.recommend.activity;

import com.weldator.recommend.RefreshCallback;

final class RecommendRefreshListener implements RefreshCallback {
	RecommendRefreshListener(RecommendActivity recommendActivity) {
		activity = recommendActivity;
	}

	@Override
	public final void onRefresh() {
		activity.handler.obtainMessage(3).sendToTarget();
	}

	final RecommendActivity activity;
}
