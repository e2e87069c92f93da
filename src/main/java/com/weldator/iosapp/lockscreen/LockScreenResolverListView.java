/*
 * A ListView whose measured height covers every row, so it can sit inside a scrolling parent.
 */
package com.weldator.iosapp.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list of resolved apps inside the scrolling chooser page: it measures all its rows, so the page
 * scrolls instead of the list.
 */
public final class LockScreenResolverListView extends ListView {
    public LockScreenResolverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
        // bits hold the mode. Measuring AT_MOST with it makes the ListView measure all of its
        // rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
