/*
 * Runs on the UI thread once the apps have loaded. It builds the adapter, adds the footer view,
 * then sets the adapter and a click listener that ignores clicks.
 */
package com.weldator.iosapp.lockscreen;

import android.view.View;

import com.weldator.lockscreen.R;

final class ShowAppListRunnable implements Runnable {
    ShowAppListRunnable(LoadAppsTask task) {
        this.task = task;
    }

    final LoadAppsTask task;

    @Override
    public final void run() {
    	task.chooseList.adapter = new NotificationAppAdapter(task.chooseList);
        // The footer is added before setAdapter, which older ListView versions require.
        task.chooseList.appList.addFooterView(View.inflate(
                task.chooseList.context, R.layout.lockscreen_foot_view, null));
        task.chooseList.appList.setAdapter(task.chooseList.adapter);
        task.chooseList.appList.setOnItemClickListener(new NoOpItemClickListener(this));
    }
}
