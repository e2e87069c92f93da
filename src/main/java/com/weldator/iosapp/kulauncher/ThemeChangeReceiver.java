/*
 * Receives the theme-change broadcast and hands the package it names to Home.resetTheme for the
 * owning Home.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The theme store's apply button: the launcher takes the named theme package and lays its icons
 * out again.
 */
final class ThemeChangeReceiver extends BroadcastReceiver
{

    ThemeChangeReceiver(Home owner)
    {
        home = owner;
    }

    public final void onReceive(Context context, Intent intent)
    {
        String packageName = intent.getStringExtra("key_change_theme_pkg_name");
        // A broadcast without the package extra is ignored, so resetTheme never gets a null name.
        if (packageName != null)
        {
            Home.resetTheme(home, packageName);
        }
    }

    final Home home;
}
