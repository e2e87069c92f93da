/*
 * Listens for the end of a drag animation. It resets the IconDragController's animation state,
 * takes and clears its dragged item, passes that item to the callback if one is set, and then
 * posts the controller's pending runnable on its handler.
 */
package com.weldator.iosapp.kulauncher;

import android.view.animation.Animation;

final class AnimationEndHandler implements Animation.AnimationListener {
    final IconDragController target;
    final ResultCallback callback;

    AnimationEndHandler(IconDragController target, ResultCallback callback) {
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        target.animationState = 0;
        AppItem item = target.draggedItem;
        target.draggedItem = null;
        target.animating = false;
        if (callback != null) {
            callback.onResult(item);
        }
        target.handler.post(target.pendingRunnable);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
