/*
 * Animates the preview scroll from its current X to pageStep through Home.animatePreviewScroll.
 */
package com.weldator.iosapp.kulauncher;

final class ScrollToCurrentPageRunnable
    implements Runnable
{

    ScrollToCurrentPageRunnable(Home owner)
    {
        home = owner;
    }

    public final void run()
    {
        home.animatePreviewScroll(home.previewScroller.getScrollX(), home.pageStep, home.pageStep);
    }

    final Home home;
}
