package com.weldator.iosapp.kulauncher;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

final class HomeTransitionListener
    implements AnimatorListener
{

    HomeTransitionListener(Home launcherHome)
    {
        home = launcherHome;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    /**
     * Hides the preview overlay and resets previewAnimState to 0; the orientation request is
     * released only when settings.autoRotate is on.
     */
    public void onAnimationEnd(Animator animator)
    {
        home.previewOverlay.setVisibility(4);
        home.previewAnimState = 0;
        if (home.settings.autoRotate)
            home.setRequestedOrientation(-1);
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
        home.animationTimestamp = System.currentTimeMillis();
    }

    final Home home;
}
