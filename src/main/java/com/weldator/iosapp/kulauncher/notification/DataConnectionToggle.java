/*
 * Tile for mobile data that reads and sets the data state through BackgroundService. Enabling
 * starts an animated icon and sets busy, which blocks clicks until updateState sees a changed
 * state. updateState runs on onResume and on the "com.weldator.notify.data.state" broadcast while
 * the tile is resumed. lastState holds the last painted state, so notifications that bring no
 * change skip the repaint.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.weldator.iosapp.kulauncher.BackgroundService;
import com.weldator.iosapp.kulauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class DataConnectionToggle extends ToggleItem {
    private DataStateReceiver receiver;
    private IntentFilter filter;
    /**
     * True while an enable request is pending; only a repaint of a new state in updateState clears
     * it.
     */
    boolean busy = false;
    /**
     * -1 means nothing has been painted yet, so the first updateState always repaints.
     */
    int lastState = -1;

    public DataConnectionToggle(Context context) {
        super(context);
        receiver = new DataStateReceiver(this, (byte)0);
        filter = new IntentFilter("com.weldator.notify.data.state");
    }

    @Override
    public final void onClick() {
        if (!busy) {
            MobclickAgent.onEvent(context, "tools_clicked", "dataconnection");
            if (BackgroundService.isMobileDataEnabled((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))) {
                // Disabling neither sets busy nor starts the animation.
                BackgroundService.setMobileDataEnabled(false);
            } else {
                busy = true;
                ImageView iconView = this.iconView;
	        	iconView.setImageResource(R.drawable.dataconnect_doing);
	        	((AnimationDrawable) iconView.getDrawable()).start();
                BackgroundService.setMobileDataEnabled(true);
            }
        }
    }

    @Override
    public final void onResume() {
        context.registerReceiver(receiver, filter);
        updateState();
    }

    @Override
    public final void onPause() {
        context.unregisterReceiver(receiver);
    }

    final void updateState() {
        boolean state = BackgroundService.isMobileDataEnabled((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        int turnOn = state ? 1 : 0;
        // Example: lastState is 1 and data is still on, so the method returns early, which keeps
        // busy set and any animation running; a change to off repaints the tile and clears busy.
        if (lastState != -1 && lastState == turnOn) {
            return;
        }
        lastState = turnOn;
        setTitleRes(state ? R.string.tag_mobiledata_enable : R.string.tag_mobiledata_disable);
        iconRes = state ? R.drawable.dataconnect_enable : R.drawable.dataconnect_disable;
        indicatorRes = state ? R.drawable.indicator_on : R.drawable.indicator_off;
        // context must be an AllToolsActivity, or this cast throws.
        AllToolsActivity activity = (AllToolsActivity)context;
        activity.refreshTools();
        busy = false;
    }

	@Override
	public final void openSettings() {
		Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
	    context.startActivity(intent);
	}
}
