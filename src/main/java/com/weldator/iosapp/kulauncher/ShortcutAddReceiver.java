/*
 * Adds a shortcut to Home when a broadcast carries a shortcut request and the "allowShortcut"
 * preference is on.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class ShortcutAddReceiver extends BroadcastReceiver
{

    ShortcutAddReceiver(Home owner)
    {
        home = owner;
    }

    public final void onReceive(Context context, Intent intent)
    {
        // The preference defaults to false, so nothing is added until it has been set.
        if (home.preferences.getBoolean("allowShortcut", false))
        {
            ShortcutRequest request = ShortcutRequest.fromIntent(intent);
            // A null request means fromIntent could not build one, and the broadcast is ignored.
            if (request != null)
            {
                home.addShortcut(home.model.createShortcut(request.title, request.icon, request.intent));
                // The shortcut_created string is formatted with the title in the default locale,
                // and a short toast shows it.
                Toast.makeText(home, String.format(home.getString(R.string.shortcut_created), new Object[] {
                    request.title
                }), Toast.LENGTH_SHORT).show();
            }
        }
    }

    final Home home;
}
