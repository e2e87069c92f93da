/*
 * Listens for the end of the launch-camera slide started in LockFloatView.onTouchEvent and posts
 * message 200, so LockHandler opens the camera and closes the lock view.
 */
package com.weldator.iosapp.lockscreen;

import android.view.animation.Animation;

final class CameraLaunchListener implements Animation.AnimationListener {
	final LockFloatView lockView;

	CameraLaunchListener(LockFloatView lockView) {
		this.lockView = lockView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		lockView.handler.sendEmptyMessage(200);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
