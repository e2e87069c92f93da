/*
 * Copies each value of the progress animator into the item's revealFraction and redraws the icon.
 * The reveal circle in drawIcon then grows frame by frame from the start value to 1.
 */
package com.weldator.iosapp.kulauncher.animation;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/** 进度动画监听器 */
final class ProgressUpdateListener implements AnimatorUpdateListener {
	final RecommendItem item;
	
	ProgressUpdateListener(RecommendItem recommendItem){
		item = recommendItem;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		item.revealFraction = (Float)animation.getAnimatedValue();
		item.invalidateIcon();
	}
}
