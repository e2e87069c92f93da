/*
 * Tracks whether a RecommendItem's scale animation is running. scaleAnimating is set on start and
 * cleared on end or cancel, and drawIcon uses it to decide whether to scale the inner pie and clip
 * the pause bars.
 */
package com.weldator.iosapp.kulauncher.animation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

final class ScaleAnimatorListener implements AnimatorListener {
	final RecommendItem item;
	
	ScaleAnimatorListener(RecommendItem recommendItem){
		item = recommendItem;
	}
	
	@Override
	public final void onAnimationStart(Animator animator) {
		item.scaleAnimating = true;
	}
	
	@Override
	public final void onAnimationRepeat(Animator animator) {
		//do nothing;
	}
	
	@Override
	public final void onAnimationEnd(Animator animator) {
		item.scaleAnimating = false;
	}
	
	@Override
	public final void onAnimationCancel(Animator animator) {
		item.scaleAnimating = false;
	}
}
