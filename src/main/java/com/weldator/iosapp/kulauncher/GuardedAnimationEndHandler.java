/*
 * Animation end listener that acts only while the controller still holds a dragged item. In that
 * case it clears the drag state, invokes the callback and posts the pending runnable; otherwise it
 * only resets the animation state.
 */
package com.weldator.iosapp.kulauncher;

import android.view.animation.Animation;

final class GuardedAnimationEndHandler implements Animation.AnimationListener {
    final IconDragController target;
    final ResultCallback callback;

    GuardedAnimationEndHandler(IconDragController target, ResultCallback callback) {
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        target.animationState = 0;
        AppItem item = target.draggedItem;
        if (target.draggedItem != null) {
            target.draggedItem = null;
            target.animating = false;
            callback.onResult(item);
            // Once detached, later end events from the same animation no longer reach this
            // handler.
            animation.setAnimationListener(null);
            target.handler.post(target.pendingRunnable);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
