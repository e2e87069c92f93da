/*
 * Keeps a HorizontalListView in step with its adapter. A change marks the data as changed under
 * the list's lock, while invalidation resets the list first. Both paths then request a redraw and
 * a layout pass.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.database.DataSetObserver;

final class HorizontalListViewObserver extends DataSetObserver
{
    final HorizontalListView listView;

    HorizontalListViewObserver(HorizontalListView list)
    {
        this.listView = list;
    }

    public final void onChanged()
    {
        synchronized (this.listView)
        {
            HorizontalListView.markDataChanged(this.listView);
        }
        this.listView.invalidate();
        this.listView.requestLayout();
    }

    public final void onInvalidated()
    {
        this.listView.reset();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
