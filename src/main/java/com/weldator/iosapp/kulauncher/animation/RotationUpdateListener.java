/*
 * Redraws the CleanMemoryItem's icon on each frame of the spin animator; the listener keeps no
 * state beyond the item and changes no value itself.
 */
package com.weldator.iosapp.kulauncher.animation;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * Callback handed to the spin animator. It only asks the item to redraw.
 */
final class RotationUpdateListener implements AnimatorUpdateListener {

    RotationUpdateListener(CleanMemoryItem cleanItem) {
        item = cleanItem;
    }

    final CleanMemoryItem item;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        item.invalidateIcon();
    }
}
