/*
 * Handles the result of an update check started from the settings activity. It hides the progress
 * dialog first, then acts on the status code. Codes 0 and 1 also store whether an update exists,
 * while 2 to 4 only show a message.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.widget.Toast;

import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.UpdateChecker;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateResponseListener implements UmengUpdateListener {
	UpdateResponseListener(SettingsActivity4Launcher parent) {
		host = parent;
	}

	final SettingsActivity4Launcher host;

	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		SettingsActivity4Launcher.hideProgressDialog(host);
		// A status code outside 0 to 4 matches no case, so only the progress dialog is hidden and
		// no message appears.
		switch (updateStatus) {
		case 0: // has update
			UmengUpdateAgent.showUpdateDialog(host.appContext, updateInfo);
			UpdateChecker.storeAutoUpdate(host.appContext, updateInfo.hasUpdate);
			break;
		case 1: // has no update
			Toast.makeText(host.appContext, R.string.no_update_toast, Toast.LENGTH_SHORT).show();
			UpdateChecker.storeAutoUpdate(host.appContext, updateInfo.hasUpdate);
			break;
		case 2: // none wifi
			Toast.makeText(host.appContext, R.string.no_wifi_toast, Toast.LENGTH_SHORT).show();
			break;
		case 3: // time out
			Toast.makeText(host.appContext, R.string.umeng_timeout_toast, Toast.LENGTH_SHORT).show();
			break;
		case 4:// server error
			Toast.makeText(host.appContext, R.string.updateserververerr_toast, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
