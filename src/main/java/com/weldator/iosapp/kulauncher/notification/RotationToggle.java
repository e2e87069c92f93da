/*
 * Tile for the "accelerometer_rotation" system setting, where 1 means auto-rotate is on. onResume
 * registers the observer for that setting and paints the tile. onClick writes the opposite value,
 * notifies observers of the setting's URI and repaints. updateState reads the setting fresh on
 * every call to derive the title, icon and indicator.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.weldator.iosapp.kulauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class RotationToggle extends ToggleItem {

	private RotationObserver observer;
	
	public RotationToggle(Context context) {
		super(context);
		observer = new RotationObserver(this, new Handler());
	}

	@Override
	public final void onPause() {
		observer.resolver.unregisterContentObserver(observer);
	}

	@Override
	public final void onResume() {
		// This registration must be balanced by the unregister in onPause.
		observer.resolver.registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), false, observer);
		updateState();
	}

	@Override
	public final void onClick() {
		MobclickAgent.onEvent(this.context, "tools_clicked", "rotate");
		// The indicator set in this branch is overwritten by updateState below, which rereads the
		// value just written.
		if (getRotationSetting(context) == 1) {
			setRotationSetting(context.getContentResolver(), 0);
			indicatorRes = R.drawable.indicator_off;
		}
		else {
			setRotationSetting(context.getContentResolver(), 1);
			indicatorRes = R.drawable.indicator_on;
		}
		updateState();
	}

	final void updateState() {
			if (getRotationSetting(context) == 1) {
				this.setTitleRes(R.string.tag_rotation_auto); 
				iconRes = R.drawable.rotation_auto_enable;
				indicatorRes = R.drawable.indicator_on;
			}else {
				this.setTitleRes(R.string.tag_rotation_auto_disable); 
				iconRes = R.drawable.rotation_auto_disable;
				indicatorRes = R.drawable.indicator_off;
			}
        // context must be an AllToolsActivity, or this cast throws.
        AllToolsActivity activity = (AllToolsActivity)context;
        activity.refreshTools();
	}

    private static int getRotationSetting(Context context)
    {
    	// 0 is returned when the setting does not exist, so a missing setting shows as off.
    	int result = 0;
    	try {
			result = Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation");
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
    	return result;
    }
    private static void setRotationSetting(ContentResolver contentResolver, int value)
    {
      Uri uri = Settings.System.getUriFor("accelerometer_rotation");
      Settings.System.putInt(contentResolver, "accelerometer_rotation", value);
      // notifyChange on the setting's URI reaches observers registered for it, including this
      // tile's observer while it is resumed.
      contentResolver.notifyChange(uri, null);
    }

	@Override
	public final void openSettings() {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.android.settings",
				"com.android.settings.DisplaySettings"));
		intent.setAction("android.intent.action.VIEW");
		context.startActivity(intent);
	}
}
