package com.weldator.recommend.activity;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	ReloadClickListener(RecommendActivity recommendActivity) {
		activity = recommendActivity;
	}

	public final void onClick(View view) {
		// The empty view is swapped for the loading view before loading again.
		activity.emptyView.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.appLoader.loadApps(activity, activity.handler,activity.getIntent());
	}

	final RecommendActivity activity;
}
