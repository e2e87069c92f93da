/*
 * Listener for the fly animation that, at its end, removes the overlay's movingView and then calls
 * the callback; start and repeat do nothing.
 */
package com.weldator.recommend.activity.view;

import android.view.animation.Animation;

/**
 * Ends the fly animation: takes the moving icon off the overlay and reports the end.
 */
public final class DownloadAnimationListener implements Animation.AnimationListener {
	final DownLoadFinishView view;
	final AnimationEndCallback callback;

	public DownloadAnimationListener(DownLoadFinishView view, AnimationEndCallback callback) {
		this.view = view;
		this.callback = callback;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		// Removal comes before the callback, so the callback sees the overlay without the moving
		// icon.
		view.removeView(view.movingView);
		callback.onDownloadFinished();
	}
}
