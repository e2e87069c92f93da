package com.weldator.iosapp.kulauncher;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * Moves previewScroller as the animation runs, converging on targetX.
 */
final class HomeScrollAnimator
    implements AnimatorUpdateListener
{

    HomeScrollAnimator(Home home1, int i)
    {
        home = home1;
        targetX = i;
    }

    public void onAnimationUpdate(ValueAnimator am1)
    {
        float f = ((Float)am1.getAnimatedValue()).floatValue();
        int i = (targetX - home.scrollBase) / home.pageStep;
        // When f equals home.animStartValue the offset term is zero, so the scroll sits exactly at
        // targetX.
        home.previewScroller.scrollTo((int)((float)targetX - (f - home.animStartValue) * (float)home.rootLayout.getWidth() * ((float)home.scrollBase / (1.0F - home.animStartValue) / (float)home.rootLayout.getWidth() - (float)i)), 0);
    }

    final Home home;
    final int targetX;
}
