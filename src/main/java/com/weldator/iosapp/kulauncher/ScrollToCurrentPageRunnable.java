package com.weldator.iosapp.kulauncher;

final class ScrollToCurrentPageRunnable
    implements Runnable
{

    ScrollToCurrentPageRunnable(Home home1)
    {
        home = home1;
    }

    /**
     * Animates the preview from its current scroll position to the pageStep offset.
     */
    public final void run()
    {
        home.animatePreviewScroll(home.previewScroller.getScrollX(), home.pageStep, home.pageStep);
    }

    final Home home;
}
