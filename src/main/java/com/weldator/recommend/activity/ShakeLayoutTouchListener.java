/*
 * Touch listener that consumes every event by returning true, so nothing under the guide receives
 * it.
 */
package com.weldator.recommend.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the shake guide from reaching the grid below it.
 */
final class ShakeLayoutTouchListener implements View.OnTouchListener {
	final RecommendActivity activity;

	ShakeLayoutTouchListener(RecommendActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// Returning true for every action, including up and cancel, means the guide swallows taps
		// and scrolls alike.
		return true;
	}
}
