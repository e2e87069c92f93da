/*
 * Tile for GPS location that never switches the provider itself: both onClick and openSettings
 * open the system location source settings. onResume reads whether the GPS provider is enabled and
 * sets the title, icon and indicator from that. There is no listener, so the tile's fields change
 * only on resume.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.weldator.iosapp.kulauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class GpsToggle extends ToggleItem {

	public GpsToggle(Context context) {
		super(context);
	}

	@Override
	public final void onClick() {
		MobclickAgent.onEvent(this.context, "tools_clicked", "gps");
		Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		this.context.startActivity(intent);
	}

	@Override
	public final void onResume() {

		// The provider is queried once per field, three times in all, and refreshTools is not
		// called here.
		setTitleRes(isGpsEnabled(context) ? R.string.tag_location_enable : R.string.tag_location_disable);
		iconRes = isGpsEnabled(context) ? R.drawable.location_enable : R.drawable.location_disable;
		indicatorRes = isGpsEnabled(context) ? R.drawable.indicator_on : R.drawable.indicator_off;
	}

	@Override
	public final void onPause() {}

	@Override
	public final void openSettings() {
		Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		context.startActivity(intent);
	}

	private static boolean isGpsEnabled(Context context) {
		return Settings.Secure.isLocationProviderEnabled(context
				.getContentResolver(), LocationManager.GPS_PROVIDER);
	}

}
