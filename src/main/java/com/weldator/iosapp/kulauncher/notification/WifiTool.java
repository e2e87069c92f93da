/*
 * Wi-Fi tile. A tap switches Wi-Fi through WifiManager, and the icon, title and text colour follow
 * the WIFI_STATE_CHANGED broadcast, which is received between onResume and onPause. While Wi-Fi is
 * being turned on, pending blocks further taps and the cell's icon plays an animation until the
 * next refreshState.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.widget.ImageView;

import com.weldator.iosapp.kulauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class WifiTool extends ToggleItem {
	
	/**
	 * Set while an enable request is in progress; every refreshState clears it, including the one
	 * that onResume runs.
	 */
	boolean pending = false;
	private WifiManager wifiManager;
	WifiReceiver wifiReceiver;
	private IntentFilter receiverFilter;

	public WifiTool(Context con) {
		super(con);
		wifiManager = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
        wifiReceiver = new WifiReceiver(this, (byte)0);
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
	}
    
    final void refreshState() {
        iconRes = wifiManager.isWifiEnabled() ? 2130838161 : 2130838160;
        setTitleRes(2131558846);
        indicatorRes = wifiManager.isWifiEnabled() ? R.color.notify_txt_on_color : R.color.notify_txt_off_color;
        ((AllToolsActivity)context).refreshTools();
        pending = false;
    }

	@Override
	public void onClick() {
		MobclickAgent.onEvent(context, "tools_clicked", "wifi");
		// Taps made while an enable is pending are ignored, though the analytics event above is
		// still logged.
		if (pending)
			return;

		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		} else {
			pending = true;
			// iconView is the tapped cell's image, which ToolItemClickListener sets just before
			// calling onClick.
			ImageView animatedIcon = iconView;
			animatedIcon.setImageResource(2130837752);
			((AnimationDrawable) animatedIcon.getDrawable()).start();
			wifiManager.setWifiEnabled(true);
		}

	}

	public final void onResume() {
		context.registerReceiver(wifiReceiver, receiverFilter);
		refreshState();
	}

	public final void onPause() {
		context.unregisterReceiver(wifiReceiver);
	}

	@Override
	public final void openSettings()
    {
        Intent intent = new Intent();
        intent.setAction("android.settings.WIFI_SETTINGS");
        context.startActivity(intent);
    }


}
