/*
 * Reports an ActionBtnMore event, then reorders the activity's apps in place and redraws the grid.
 * Any exception from shuffling, redrawing or logging next_apps is printed and otherwise ignored.
 */
package com.weldator.recommend.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class NextAppsClickListener implements View.OnClickListener {
	NextAppsClickListener(RecommendActivity recommendActivity) {
		activity = recommendActivity;
	}

	public final void onClick(View view) {
		RecommendUtils.reportEvent(activity, "ActionBtnMore", "", 1);
		try {
			RecommendUtils.shuffleApps(activity.apps);
			activity.gridAdapter.notifyDataSetChanged();
			MobclickAgent.onEvent(activity.getApplicationContext(),
					"next_apps");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final RecommendActivity activity;
}
