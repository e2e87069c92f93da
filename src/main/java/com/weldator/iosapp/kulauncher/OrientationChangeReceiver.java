/*
 * Records a new angle from a broadcast so the next status check can update the icon that depends
 * on it.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OrientationChangeReceiver extends BroadcastReceiver
{

    OrientationChangeReceiver(Home owner)
    {
        home = owner;
    }

    public final void onReceive(Context context, Intent intent)
    {
        home.status.angleChanged = true;
        // If the "angle_num" extra is missing, the angle is 0, which still passes the runnable's
        // angle >= 0 check.
        home.status.angle = intent.getIntExtra("angle_num", 0);
        home.scheduleStatusCheck();
    }

    final Home home;
}
