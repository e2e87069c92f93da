/*
 * Passes each touch event it receives to the fragment's gesture detector and returns whether the
 * detector consumed it.
 */
package com.weldator.recommend.activity;

import android.view.MotionEvent;

final class ProductTouchInterceptor implements TouchInterceptor {
	final ProductFragment fragment;

	ProductTouchInterceptor(ProductFragment productFragment) {
		fragment = productFragment;
	}

	@Override
	public final boolean handleTouch(MotionEvent touchEvent) {
		return fragment.gestureDetector.onTouchEvent(touchEvent);
	}
}
