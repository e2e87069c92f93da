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

	public final void onUpdateReturned(int i, UpdateResponse updateResponse) {
		switch (i) {
		// Only statuses 0 and 1 store the check time and the update flag. Any other status leaves
		// the timer as it was, so the next call retries.
		case 0:
		case 1:
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			long l = System.currentTimeMillis();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong("conf_last_update_time", l);
			editor.commit();
			Preferences.setUpdateAvailable(sharedPreferences, updateResponse.hasUpdate);
		}
		// The in-flight flag is cleared for every status.
		UpdateChecker.updating = false;
	}
}
