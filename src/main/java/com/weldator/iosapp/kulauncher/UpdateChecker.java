/*
 * Starts update checks through the Umeng update agent. checkForUpdate runs an automatic check only
 * when more than a day has passed since the timestamp UpdateResponseListener stores. It uses the
 * static updating flag against overlapping checks, and the listener clears that flag when a
 * response arrives.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

public final class UpdateChecker {
	static boolean updating = false;

	public static void checkForUpdate(Context context) {
		// A call while the flag is set clears it and returns without checking, so the call after
		// it can start a new check.
		if (updating) {
			updating = false;
			return;
		}

		UpdateResponseListener responseListener = new UpdateResponseListener(context);
		if (context != null) {
			SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			long lastUpdateTime = defaultSharedPreferences.getLong("conf_last_update_time", 0L);
			long currentTime = System.currentTimeMillis();
			// 60000 * 60 * 24 is 86,400,000 ms, one day, which fits in an int; a missing timestamp
			// reads as 0, so the first check runs.
			if ((currentTime - lastUpdateTime) > 60000*60*24) { //1 day
				updating = true;
				// The agent is configured through static setters, so earlier settings are reset
				// before this check's listener and UI style are installed.
				resetUpdateSettings();
				UmengUpdateAgent.setUpdateUIStyle(1);
				UmengUpdateAgent.setUpdateListener(responseListener);
				
				UmengUpdateAgent.update(context);
			}
		}
		
		
	}

	public static void checkWithListener(Context context,
			UmengUpdateListener listener) {
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(listener);
		UmengUpdateAgent.forceUpdate(context);
	}

	public static void resetUpdateSettings() {
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.setUpdateUIStyle(0);
		UmengUpdateAgent.setDownloadListener(null);
		UmengUpdateAgent.setDialogListener(null);
	}

	public static void storeAutoUpdate(Context context, boolean isNewUpdate) {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		Preferences.setUpdateAvailable(defaultSharedPreferences, isNewUpdate);
	}
}
