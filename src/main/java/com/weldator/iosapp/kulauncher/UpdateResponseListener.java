/*
 * Handles an update check result. For status codes 0 and 1 it stores the current time as
 * "conf_last_update_time" and records whether an update exists. For any status it clears
 * UpdateChecker.updating, so later checks can run.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateResponseListener implements UmengUpdateListener {
    final Context context;

    UpdateResponseListener(Context context){
        this.context = context;
    }

	public final void onUpdateReturned(int statusCode, UpdateResponse updateResponse) {
		switch (statusCode) {
		case 0:
		case 1:
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			long now = System.currentTimeMillis();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong("conf_last_update_time", now);
			editor.commit();
			Preferences.setUpdateAvailable(sharedPreferences, updateResponse.hasUpdate);
		}
		UpdateChecker.updating = false;
	}
}
