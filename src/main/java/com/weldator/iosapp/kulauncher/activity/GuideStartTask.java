/*
 * Runnable that sets the guide_page drawable on the GuideActivity's guideImage; because it touches
 * a view, it must run on the UI thread.
 */
package com.weldator.iosapp.kulauncher.activity;

import com.weldator.iosapp.kulauncher.R;

/**
 * Puts the guide picture into the guide screen once its layout is set.
 */
final class GuideStartTask implements Runnable {
	final GuideActivity activity;

	GuideStartTask(GuideActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.guideImage.setImageResource(R.drawable.guide_page);
	}
}
