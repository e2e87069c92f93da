package com.weldator.iosapp.kulauncher.utilities;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final HorizontalListView listView;

    HorizontalListViewGestureListener(HorizontalListView paramListView)
    {
        this.listView = paramListView;
    }

    public final boolean onDown(MotionEvent paramMotionEvent)
    {
        return this.listView.handleDown();
    }

    public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
    {
        return this.listView.handleFling(paramFloat1);
    }

    public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
    {
        synchronized (this.listView)
        {
            this.listView.pendingScroll += (int) paramFloat1;
        }
        this.listView.requestLayout();
        return true;
    }

    public final boolean onSingleTapConfirmed(MotionEvent event)
    {
        for (int i = 0; i < this.listView.getChildCount(); i++)
        {
            View localView = this.listView.getChildAt(i);
            if (isTouchInsideView(event, localView))
            {
                if (this.listView.itemClickListener != null)
                    this.listView.itemClickListener.onItemClick(this.listView, localView, i + 1 + this.listView.leftIndex, this.listView.adapter.getItemId(i + 1 + this.listView.leftIndex));
                if (this.listView.itemSelectedListener != null)
                    this.listView.itemSelectedListener.onItemSelected(this.listView, localView, i + 1 + this.listView.leftIndex, this.listView.adapter.getItemId(i + 1 + this.listView.leftIndex));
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
            View localView = this.listView.getChildAt(j);
            if (isTouchInsideView(event, localView))
            {
                if (this.listView.itemLongClickListener != null)
                    this.listView.itemLongClickListener.onItemLongClick(this.listView, localView, j + 1 + this.listView.leftIndex, this.listView.adapter.getItemId(j + (1 + this.listView.leftIndex)));
                break;
            }
        }
    }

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
