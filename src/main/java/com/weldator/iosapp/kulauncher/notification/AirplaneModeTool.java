/*
 * Quick-settings tile for airplane mode. A click does not change the mode; it opens the system
 * airplane mode settings and logs an analytics event. Between onResume and onPause the tile
 * listens for the airplane mode broadcast. refreshState reads the system setting, picks the on or
 * off icon, title and text colour, and asks the hosting AllToolsActivity to redraw its grid.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.weldator.iosapp.kulauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class AirplaneModeTool extends ToggleItem {

    private AirplaneReceiver airplaneReceiver;
    private IntentFilter receiverFilter;

    public AirplaneModeTool(Context context) {
        super(context);
        airplaneReceiver = new AirplaneReceiver(this, (byte)0);
        receiverFilter = new IntentFilter();
        // The receiver is registered only in onResume and unregistered in onPause, so each
        // onResume must be matched by one onPause.
        receiverFilter.addAction("android.intent.action.AIRPLANE_MODE");
    }

    public final void onClick() {
        Intent settingsIntent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
        context.startActivity(settingsIntent);
        MobclickAgent.onEvent(context, "tools_clicked", "airplane");
    }

    public final void onResume() {
        context.registerReceiver(airplaneReceiver, receiverFilter);
        refreshState();
    }

    public final void onPause() {
        context.unregisterReceiver(airplaneReceiver);
    }

    private boolean isAirplaneModeOn() {
        // A missing setting reads as 0 and the tile shows off; only the value 1 counts as on.
        int airplaneMode = Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0);
        return airplaneMode == 1;
    }

    public final void refreshState() {
        iconRes = isAirplaneModeOn() ? 2130838128 : 2130838127;
        setTitleRes(isAirplaneModeOn() ? 2131558804 : 2131558803);
        indicatorRes = isAirplaneModeOn() ? R.color.notify_txt_on_color : R.color.notify_txt_off_color;
        ((AllToolsActivity)context).refreshTools();
    }

    public final void openSettings() {
        Intent settingsIntent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
        context.startActivity(settingsIntent);
    }
}
