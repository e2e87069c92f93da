/*
 * Shake handler for the recommendation screen: when apps are shown and no detail is open, it
 * reports the shake, vibrates, reorders activity.apps with RecommendUtils.shuffleApps and redraws
 * the grid.
 */
package com.weldator.recommend.activity;

import android.content.Context;
import android.os.Vibrator;

final class ShakeShuffleListener implements ShakeListener {
	final RecommendActivity activity;

	private ShakeShuffleListener(RecommendActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte parameter is never read; this constructor only forwards to the private one.
	 */
	ShakeShuffleListener(RecommendActivity hostActivity, byte unused) {
		this(hostActivity);
	}

	@Override
	public final void onShake() {
		// Shakes are ignored when there are no apps or while the detail is shown.
		if (activity.apps != null && activity.apps.size() != 0
				&& !activity.isDetailShown) {
			// Reported first, then a 500 ms vibration follows, which needs the VIBRATE permission.
			RecommendUtils.reportEvent(activity, "ActionShake", "", 1);
			((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500L);
			// Shuffle errors are printed and swallowed, so a shake never ends the activity.
			try {
				RecommendUtils.shuffleApps(activity.apps);
				// Needed after the shuffle because the adapter draws from the same apps list and
				// otherwise shows the old order.
				activity.gridAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
