/*
 * Copies each animated scale value into the item's scaleValue and redraws the icon. drawIcon then
 * scales the inner pie and clips the pause bars to the current size.
 */
package com.weldator.iosapp.kulauncher.animation;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

final class ScaleValueListener implements AnimatorUpdateListener {
	final RecommendItem item;
	
	ScaleValueListener(RecommendItem recommendItem){
		item = recommendItem;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		item.scaleValue = (Float)animator.getAnimatedValue();
		item.invalidateIcon();
	}
}
