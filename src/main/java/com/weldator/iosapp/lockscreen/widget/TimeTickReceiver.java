/*
 * A receiver that asks its LockScreenView to redraw the time on every broadcast it gets. Its
 * registration decides which broadcasts arrive.
 */
package com.weldator.iosapp.lockscreen.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the lock-screen clock on every minute tick.
 */
final class TimeTickReceiver extends BroadcastReceiver {
    final LockScreenView view;

    TimeTickReceiver(LockScreenView view) {
        this.view = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        view.updateTimeDisplay();
    }
}
