/*
 * Opens the main system settings screen from the panel's settings row, logging an analytics event
 * before starting the activity.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class SettingsClickListener implements View.OnClickListener {
    final AllToolsActivity owner;

    SettingsClickListener(AllToolsActivity parent) {
        super();
        owner = parent;
    }

    public final void onClick(View v) {
        MobclickAgent.onEvent(owner, "tools_clicked", "settings");
        Intent settingsIntent = new Intent("android.settings.SETTINGS");
        owner.startActivity(settingsIntent);
    }
}
