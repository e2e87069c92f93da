/*
 * Runs activity updates on the handler's thread for three message codes. Code 1 delivers a newly
 * loaded app list, code 2 reshuffles the current list, and code 3 only redraws the grid.
 */
package com.weldator.recommend.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Vector;

final class RecommendHandler extends Handler {
	final RecommendActivity activity;

	RecommendHandler(RecommendActivity recommendActivity) {
		activity = recommendActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The list is replaced even when it is null, so the adapter's getCount() then reports
			// 0.
			activity.apps = (Vector) msg.obj;
			activity.loadingLayout.setVisibility(View.GONE);
			if (activity.apps == null || activity.apps.size() == 0) {
				activity.showEmptyView();
			} else {
				activity.gridAdapter.notifyDataSetChanged();
				activity.handler.postDelayed(
						activity.reloadTask, 1000L);
			}
			break;

		case 2:
			// A null or empty list is not shuffled and the grid is left as it is.
			if (activity.apps != null && activity.apps.size() > 0) {
				RecommendUtils.shuffleApps(activity.apps);
				activity.gridAdapter.notifyDataSetChanged();
			}
			break;
		case 3:
			activity.gridAdapter.notifyDataSetChanged();
		}
	}
}
