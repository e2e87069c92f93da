/*
 * Handles taps on grid cells. A tap is accepted only while no detail view is showing and no launch
 * is pending. An accepted tap opens the app's detail fragment or its url, depending on
 * RecommendManager.refreshCount. Every accepted tap is then reported as an ActionLook event with
 * the app's package and grid index.
 */
package com.weldator.recommend.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.weldator.recommend.App;
import com.weldator.recommend.RecommendManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
	AppItemClickListener(RecommendActivity recommendActivity) {
		activity = recommendActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// Taps are ignored while the detail view is up or pendingLaunch is set, so one tap cannot
		// start a second flow over a running one.
		if ( !activity.isDetailShown && !activity.pendingLaunch) {
			App app = (App) activity.apps.get(index);
			// While refreshCount is 0 the click records the selected index and shows the app's
			// detail. Otherwise the app's url opens with ACTION_VIEW and an analytics event is sent.
			if ( RecommendManager.refreshCount == 0) {
				activity.selectedIndex = index;
				RecommendActivity.showDetailFragment(activity, app);
			} else {
				Uri uri = Uri.parse(app.url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
				Map<String, String> map = new HashMap<String, String>();
				map.put("app_name", app.name);
				map.put("app_payout", app.payout);
				// Any category other than exactly "Application" is logged as a Game event; a null
				// category would throw a NullPointerException here.
				if (app.category.equals("Application")) {
					MobclickAgent.onEvent(activity.getApplicationContext(),
							"Application", map);
				} else {
					MobclickAgent.onEvent(activity.getApplicationContext(),
							"Game", map);
				}

			}
			RecommendUtils.reportEvent(activity, "ActionLook", app.packageName, index);
		}
	}

	final RecommendActivity activity;
}
