/*
 * Closes the product fragment when a fling moves downward by more than 200 pixels; every other
 * gesture is left unhandled.
 */
package com.weldator.recommend.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ProductGestureListener implements GestureDetector.OnGestureListener {
  final ProductFragment fragment;
  ProductGestureListener(ProductFragment productFragment) {
    fragment = productFragment;
  }
  public final boolean onDown(MotionEvent e) {
    return false;
  }
  // A downward fling of more than 200px closes the fragment
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { 
      e2.getX();
      e1.getX();
      // Only vertical distance counts, e.g. from y=100 to y=350 gives 250 and closes, while 100 to
      // 250 gives 150 and does not; speed and sideways motion play no part.
      if (e2.getY() - e1.getY() > 200.0F) {
          fragment.actionListener.onClose();
      } 
    // Every fling is reported as consumed, whether or not it closed the fragment.
    return true;
  }
  public final void onLongPress(MotionEvent e) {
 
  }
  public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      return false;
  }
  public final void onShowPress(MotionEvent e) { 
  }
  public final boolean onSingleTapUp(MotionEvent event) {
    return false;
  }
}
