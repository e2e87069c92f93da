/*
 * Scroller that makes every startScroll last duration ms, 250 unless changed, whatever duration
 * the caller passes.
 */
package com.weldator.recommend.activity.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A scroller whose page changes take duration ms.
 */
public class PagerScroller extends Scroller {
	/**
	 * Public and read at each startScroll, so a change affects the next scroll, not one already
	 * running.
	 */
	public int duration = 250;

	public PagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
		// The caller's fifth argument is dropped, so a request for 600 ms still gets duration.
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}
}
