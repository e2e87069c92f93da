/*
 * Translates gestures on a HorizontalListView into list actions. Down and fling are delegated to
 * the list, and scroll distance is added to its pendingScroll for the next layout. Taps and long
 * presses are hit-tested against the visible children to fire the item listeners. Each position is
 * the child index plus leftIndex plus one, so leftIndex is the adapter position just left of the
 * first child.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final HorizontalListView listView;

    HorizontalListViewGestureListener(HorizontalListView list)
    {
        this.listView = list;
    }

    public final boolean onDown(MotionEvent downEvent)
    {
        return this.listView.handleDown();
    }

    public final boolean onFling(MotionEvent firstEvent, MotionEvent moveEvent, float velocityX, float velocityY)
    {
        return this.listView.handleFling(velocityX);
    }

    public final boolean onScroll(MotionEvent firstEvent, MotionEvent moveEvent, float distanceX, float distanceY)
    {
        synchronized (this.listView)
        {
            // Added under the list's lock, the same lock HorizontalListViewObserver takes. Several
            // scrolls before one layout therefore add up, and requestLayout asks for the pass that
            // applies them.
            this.listView.pendingScroll += (int) distanceX;
        }
        this.listView.requestLayout();
        return true;
    }

    public final boolean onSingleTapConfirmed(MotionEvent event)
    {
        for (int i = 0; i < this.listView.getChildCount(); i++)
        {
            View child = this.listView.getChildAt(i);
            if (isTouchInsideView(event, child))
            {
                // Example: with leftIndex 4, a tap on the third child (i = 2) reports position 7
                // and that position's item id.
                if (this.listView.itemClickListener != null)
                    this.listView.itemClickListener.onItemClick(this.listView, child, i + 1 + this.listView.leftIndex, this.listView.adapter.getItemId(i + 1 + this.listView.leftIndex));
                if (this.listView.itemSelectedListener != null)
                    this.listView.itemSelectedListener.onItemSelected(this.listView, child, i + 1 + this.listView.leftIndex, this.listView.adapter.getItemId(i + 1 + this.listView.leftIndex));
                break;
            }
        }
        return true;
    }

    public final void onLongPress(MotionEvent event)
    {
        int i = this.listView.getChildCount();
        for (int j = 0; j < i; j++)
        {
            View child = this.listView.getChildAt(j);
            if (isTouchInsideView(event, child))
            {
                if (this.listView.itemLongClickListener != null)
                    this.listView.itemLongClickListener.onItemLongClick(this.listView, child, j + 1 + this.listView.leftIndex, this.listView.adapter.getItemId(j + (1 + this.listView.leftIndex)));
                break;
            }
        }
    }

    /**
     * Compares raw screen coordinates with the child's on-screen bounds, so the test does not
     * depend on the list's own offset or scroll.
     */
    private static boolean isTouchInsideView(MotionEvent event, View view)
    {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int x = (int)event.getRawX();
        int y = (int)event.getRawY();
        Rect rect = new Rect();
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains(x, y);
    }
}
