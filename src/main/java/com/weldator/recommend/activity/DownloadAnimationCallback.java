/*
 * Runs when the download fly animation ends. It uses the grid position and cell view that
 * DownloadFlyAnimator captured and puts the screen back into its normal state.
 */
package com.weldator.recommend.activity;

import android.view.View;

import com.weldator.recommend.activity.view.AnimationEndCallback;

final class DownloadAnimationCallback implements AnimationEndCallback {
	final DownloadFlyAnimator animator;
	final int position;
	final View itemView;

	DownloadAnimationCallback(
			DownloadFlyAnimator flyAnimator, int itemPosition, View view) {
		animator = flyAnimator;
		position = itemPosition;
		itemView = view;
	}

	@Override
	public final void onDownloadFinished() {
		// Order: hide the overlay, update the item, end the flow, resume after 1000 ms, then
		// restart auto refresh.
		animator.activity.finishView.setVisibility(View.GONE);
		// Works from the position and view captured when the animation started, not from the
		// grid's current children.
		RecommendActivity.replaceItem(animator.activity, position, itemView);
		RecommendActivity.clearPendingLaunch(animator.activity);
		animator.activity.handler.postDelayed(
				animator.activity.resumeTask, 1000L);
		RecommendActivity.showFirstInstalledApp(animator.activity);
	}
}
