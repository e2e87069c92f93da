/*
 * Gesture callbacks for LockFloatView's detector; they only store the vertical fling velocity in
 * lockView.flingVelocity, which onTouchEvent reads on release to decide whether to launch the
 * camera. Every callback returns false, so no event is claimed here.
 */
package com.weldator.iosapp.lockscreen;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LockGestureListener implements GestureDetector.OnGestureListener {
	final LockFloatView lockView;

	LockGestureListener(LockFloatView lockView) {
		this.lockView = lockView;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Negative for an upward fling; the value stays until the next drag start resets it.
		lockView.flingVelocity = velocityY;
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent event) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
}
