package com.weldator.iosapp.kulauncher;

import com.d.a.a_2;
import com.d.a.b_2;

final class HomeTransitionListener
    implements b_2
{

    HomeTransitionListener(Home home1)
    {
        home = home1;
    }

    public void a(a_2 animator)
    {
    }

    /**
     * Hides the preview overlay and resets previewAnimState to 0; the orientation request is
     * released only when settings.autoRotate is on.
     */
    public void b(a_2 animator)
    {
        home.previewOverlay.setVisibility(4);
        home.previewAnimState = 0;
        if (home.settings.autoRotate)
            home.setRequestedOrientation(-1);
    }

    public void c(a_2 animator)
    {
    }

    public void d(a_2 animator)
    {
        home.animationTimestamp = System.currentTimeMillis();
    }

    final Home home;
}
