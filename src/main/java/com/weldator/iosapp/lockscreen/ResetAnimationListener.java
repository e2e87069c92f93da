/*
 * Posts message 201 when the slide-back after a short drag ends, so LockHandler clears the
 * animation and lays the content out at rest.
 */
package com.weldator.iosapp.lockscreen;

import android.view.animation.Animation;

final class ResetAnimationListener implements Animation.AnimationListener {
	final LockFloatView lockView;

	ResetAnimationListener(LockFloatView lockView) {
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
