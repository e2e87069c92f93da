/*
 * Decides from GestureDetector callbacks whether a ShowSearcherScrollView takes over a touch.
 * touchState holds the choice: 0 is undecided after a down event, 1 is horizontal and left to the
 * children, and 2 or 3 is vertical and taken over. Each callback stores its decision in
 * intercepting and returns it. forceIntercept overrides all of this.
 */
package com.weldator.iosapp.kulauncher;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ShowSearcherScrollView scrollView;

    ScrollGestureListener(ShowSearcherScrollView view) {
		super();
		scrollView = view;
	}

	public final boolean onDown(MotionEvent event) {
		scrollView.touchState = 0;
		scrollView.lastMotionX = (int)event.getX();
		scrollView.lastMotionY = (int)event.getY();
		scrollView.downX = event.getX();
		scrollView.downY = event.getY();
		
		if (scrollView.forceIntercept) {
			scrollView.intercepting = true;	
		} else {
			scrollView.enterGestures();
			scrollView.velocityTracker.addMovement(event);
			// Without forcing, a new touch is claimed only while the scroller has not finished, so
			// a touch during an ongoing scroll stays with this view.
			scrollView.intercepting = !scrollView.scroller.isFinished();
		}
			
		return scrollView.intercepting;
	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
		if (scrollView.forceIntercept) {
			scrollView.intercepting = true;
		} else if (scrollView.touchState == 1) {
			scrollView.intercepting = false;
		} else if (scrollView.touchState == 2) {
			scrollView.intercepting = true;
		} else {
			// GestureDetector reports distanceY as the previous Y minus the current Y, so a
			// positive value means the finger moved up. Example for the ratio test below:
			// distances of 10 and 25 give 20 < 25, a vertical drag; 15 and 25 give 30, which is
			// not less, so the gesture goes horizontal.
			boolean movingUp = distanceY > 0.0f;
			
			// mostly vertical movement: take over the gesture
			if (Math.abs(distanceX) * 2.0F < Math.abs(distanceY)) {
				if (!scrollView.forceIntercept && movingUp) {
					// State 3 matches neither state 1 nor state 2 above, so the next scroll event
					// evaluates the direction again.
					scrollView.touchState = 3;
				} else {
					scrollView.touchState = 2;
				}
				scrollView.lastMotionY = (int)e2.getY();
				scrollView.startDrag();
				scrollView.velocityTracker.addMovement(e2);
				scrollView.intercepting = true;
			} else {
				scrollView.touchState = 1;
				scrollView.lastMotionX = (int)e2.getX();
				scrollView.intercepting = false;
			}
		}
		
		return scrollView.intercepting;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		scrollView.host.handleDoubleTap();
		return true;
	}
}
