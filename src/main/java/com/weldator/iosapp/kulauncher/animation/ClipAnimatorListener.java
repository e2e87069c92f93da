/*
 * Keeps a RecommendItem's clip flags in step with its progress reveal animation. clipAnimating is
 * true only while that animation runs, and when it ends or is cancelled the item also leaves
 * initial mode, which turns on the pause bars.
 */
package com.weldator.iosapp.kulauncher.animation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/** clip动画监听器 */
final class ClipAnimatorListener implements AnimatorListener {
	final RecommendItem item;
	
	ClipAnimatorListener(RecommendItem recommendItem){
		item = recommendItem;
	}
	
	@Override
	public final void onAnimationStart(Animator animator) {
		item.clipAnimating = true;
	}
	
	@Override
	public final void onAnimationRepeat(Animator animator) {
		//do nothing;
	}
	
	@Override
	public final void onAnimationEnd(Animator animator) {
		item.clipAnimating = false;
		item.initial = false;
	}
	
	@Override
	public final void onAnimationCancel(Animator animator) {
		item.clipAnimating = false;
		item.initial = false;
	}
}
