/*
 * Animation listener that acts only when a fade ends, handing its screen to
 * RecommendActivity.removeDetailFragment; start and repeat are ignored.
 */
package com.weldator.recommend.activity;

import android.view.animation.Animation;

/**
 * Takes the detail popup away once it has faded out.
 */
final class FadeOutListener implements Animation.AnimationListener {
	final RecommendActivity activity;

	FadeOutListener(RecommendActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationStart(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationEnd(Animation animation) {
		// Runs only after the animation finishes, so the popup stays visible for the whole fade.
		RecommendActivity.removeDetailFragment(activity);
	}
}
