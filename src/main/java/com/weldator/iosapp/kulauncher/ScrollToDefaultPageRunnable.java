/*
 * Animates the preview scroll from its current X back to 0 through animatePreviewScrollBack.
 */
package com.weldator.iosapp.kulauncher;

final class ScrollToDefaultPageRunnable
    implements Runnable
{

    ScrollToDefaultPageRunnable(Home owner)
    {
        home = owner;
    }

    public final void run()
    {
        home.animatePreviewScrollBack(home.previewScroller.getScrollX(), 0, home.pageStep);
    }

    final Home home;
}
