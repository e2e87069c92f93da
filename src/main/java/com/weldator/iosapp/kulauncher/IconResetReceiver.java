/*
 * Asks the periodic status check to read the first value again, then schedules that check.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class IconResetReceiver extends BroadcastReceiver
{

    IconResetReceiver(Home launcherHome)
    {
        home = launcherHome;
    }

    public final void onReceive(Context context, Intent intent)
    {
        // Sets the watcher count to exactly 1, even if it was higher, so the next run of
        // PeriodicStatusRunnable reads the first value.
        home.status.firstValueWatchers = 1;
        home.scheduleStatusCheck();
    }

    final Home home;
}
