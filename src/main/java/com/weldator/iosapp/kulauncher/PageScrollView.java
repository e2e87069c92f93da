package com.weldator.iosapp.kulauncher;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 * Scrolls the row of pages. It does not fling by itself: when the finger lifts between two
 * pages, Home scrolls on to the next page (past half a page, or after a quick swipe to the
 * left) or back to the current one.
 */
public final class PageScrollView extends HorizontalScrollView {
    private static final int QUICK_SWIPE_MS = 300;

    final Home home;
    private final int touchSlop;
    private float downX;
    private long downTime;

    public PageScrollView(Home home) {
        super(home);
        this.home = home;
        this.touchSlop = ViewConfiguration.get(home).getScaledTouchSlop();
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void fling(int velocityX) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downTime = event.getEventTime();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int pageWidth = home.layoutConfig.pageWidth;
            int scrollX = getScrollX();
            int over = scrollX % pageWidth;
            if (over != 0) {
                boolean quick = event.getEventTime() - downTime < QUICK_SWIPE_MS;
                float moved = event.getX() - downX;
                boolean swipeLeft = quick && moved < -touchSlop;
                boolean swipeRight = quick && moved > touchSlop;
                if (swipeLeft || (!swipeRight && over > pageWidth / 2)) {
                    Home.scrollToPageEnd(home, scrollX, over, null);
                } else {
                    home.scrollToPage(scrollX, over, null);
                }
            }
        }
        return handled;
    }

    /** While an icon is carried the workspace keeps the touches: the pages move by edge scroll. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !home.dragController.isDragging() && super.onInterceptTouchEvent(event);
    }

    /** Each scroll step turns the pages by the chosen page-turn effect. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        home.folderController.updateScrollFraction();
    }
}
