/*
 * Reacts to every title-style broadcast, whatever the intent holds, by starting a
 * ResetTextPaintTask for its Home.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The launcher settings changed the title colour or shadow: the label paints are rebuilt.
 */
final class TitleStyleReceiver extends BroadcastReceiver
{

    TitleStyleReceiver(Home owner)
    {
        home = owner;
    }

    public final void onReceive(Context context, Intent intent)
    {
        // Each broadcast starts a new task; the empty array passes no parameters to execute.
        new ResetTextPaintTask(home, home).execute(new Object[0]);
    }

    final Home home;
}
