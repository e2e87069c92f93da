package com.weldator.recommend.activity;

import android.view.View;

final class ReloadClickListener implements android.view.View.OnClickListener {
	ReloadClickListener(RecommendActivity recommendActivity) {
		activity = recommendActivity;
	}

	public final void onClick(View view) {
		// 8 is GONE and 0 is VISIBLE: the empty view is swapped for the loading view before
		// loading again.
		activity.emptyView.setVisibility(8);
		activity.loadingLayout.setVisibility(0);
		activity.appLoader.loadApps(activity, activity.handler,activity.getIntent());
	}

	final RecommendActivity activity;
}
