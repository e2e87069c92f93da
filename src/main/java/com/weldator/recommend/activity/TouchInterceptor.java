/*
 * Callback that receives a touch event and returns whether it consumed it.
 */
package com.weldator.recommend.activity;

import android.view.MotionEvent;

public interface TouchInterceptor {
	public abstract boolean handleTouch(MotionEvent event);
}
