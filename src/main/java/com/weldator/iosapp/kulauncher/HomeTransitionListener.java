/*
 * Tracks the preview overlay's animation on Home. Start records a timestamp in
 * home.animationTimestamp. End hides the overlay, resets previewAnimState to 0 and frees the
 * screen orientation.
 */
package com.weldator.iosapp.kulauncher;

import android.content.pm.ActivityInfo;
import android.view.View;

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

    public void onAnimationEnd(Animator animator)
    {
        // INVISIBLE hides the overlay but keeps its layout space.
        home.previewOverlay.setVisibility(View.INVISIBLE);
        home.previewAnimState = 0;
        // Orientation is released only when the autoRotate setting is on. Otherwise the requested
        // orientation is left as it is.
        if (home.settings.autoRotate)
            home.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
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
