/*
 * Drives the preview scroller's horizontal position from a ValueAnimator's float value, so the
 * scroll moves from targetX towards a position set by scrollBase and pageStep.
 */
package com.weldator.iosapp.kulauncher;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

final class HomeScrollAnimator
    implements AnimatorUpdateListener
{

    HomeScrollAnimator(Home launcherHome, int target)
    {
        home = launcherHome;
        targetX = target;
    }

    public void onAnimationUpdate(ValueAnimator animator)
    {
        float fraction = ((Float)animator.getAnimatedValue()).floatValue();
        // Integer division, for example (500 - 0) / 500 = 1 page.
        int pages = (targetX - home.scrollBase) / home.pageStep;
        // When fraction equals home.animStartValue the offset term is zero, so the scroll sits exactly at
        // targetX.
        home.previewScroller.scrollTo((int)(targetX - (fraction - home.animStartValue) * home.rootLayout.getWidth() * (home.scrollBase / (1.0F - home.animStartValue) / home.rootLayout.getWidth() - pages)), 0);
    }

    final Home home;
    final int targetX;
}
