/*
 * Re-runs the home screen's onCreate(null) when a broadcast arrives, after calling
 * Application.startEditing().
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConfigResetReceiver extends BroadcastReceiver
{

    ConfigResetReceiver(Home launcherHome)
    {
        home = launcherHome;
    }

    public final void onReceive(Context context, Intent intent)
    {
        // startEditing is called before onCreate is re-run. The Home used is the one from the
        // Application singleton, not the stored field.
        Application.startEditing();
        Application.getInstance().getHome().onCreate(null);
    }

    final Home home;
}
