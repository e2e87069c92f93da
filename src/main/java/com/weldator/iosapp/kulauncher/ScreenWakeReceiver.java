/*
 * Asks for at least one pending refresh when a broadcast arrives, then schedules the status check.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenWakeReceiver extends BroadcastReceiver
{

    ScreenWakeReceiver(Home owner)
    {
        home = owner;
    }

    public final void onReceive(Context context, Intent intent)
    {
        // Math.max never lowers the count: 3 stays 3, while 0 or -1 become 1.
        home.status.pendingRefreshCount = Math.max(1, home.status.pendingRefreshCount);
        home.scheduleStatusCheck();
    }

    final Home home;
}
