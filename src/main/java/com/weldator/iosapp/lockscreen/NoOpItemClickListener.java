/*
 * Item-click listener for the app list that ignores every click, so toggling happens only through
 * each row's own checkbox listener.
 */
package com.weldator.iosapp.lockscreen;

import android.view.View;
import android.widget.AdapterView;

final class NoOpItemClickListener implements AdapterView.OnItemClickListener {
    NoOpItemClickListener(ShowAppListRunnable runnable) {
        showApplistRunnable = runnable;
    }

    final ShowAppListRunnable showApplistRunnable;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
