/*
 * Posts message 201 when the tap bounce ends, so LockHandler clears the animation and requests a
 * fresh layout of the content.
 */
package com.weldator.iosapp.lockscreen;

import android.view.animation.Animation;

final class SnapBackListener implements Animation.AnimationListener {
	final LockFloatView lockView;

	SnapBackListener(LockFloatView lockView) {
		this.lockView = lockView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		lockView.handler.sendEmptyMessage(201);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
