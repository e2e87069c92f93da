package com.weldator.iosapp.kulauncher;

final class ScrollToDefaultPageRunnable
    implements Runnable
{

    ScrollToDefaultPageRunnable(Home home1)
    {
        home = home1;
    }

    public final void run()
    {
        // Animates the preview from its current scroll position back to offset 0.
        home.animatePreviewScrollBack(home.previewScroller.getScrollX(), 0, home.pageStep);
    }

    final Home home;
}
