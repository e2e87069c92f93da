/*
 * Updates BackupActivity's backup controls when a broadcast arrives. The title bar subtitle shows
 * the current backup status. If that status text equals the settings_backup_disable string, the
 * backup row is made unclickable and greyed out; otherwise it is clickable and uses the summary
 * color. Nothing happens while the activity's titleBar is null.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldator.iosapp.kulauncher.R;

final class BackupReceiver extends BroadcastReceiver {
	final BackupActivity activity;

	BackupReceiver(BackupActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity.titleBar != null) {
			String status = activity.getBackupStatus();
			activity.titleBar.setSubTitleText(status);

			if (status.equals(activity.getResources().getString(
					R.string.settings_backup_disable))) {
				activity.backupItem.setClickable(false);
				activity.backupItem.setTitleTextColor(activity.getResources()
						.getColor(R.color.settings_disabled_color));
				activity.backupItem.setSubTitleColor(activity.getResources()
						.getColor(R.color.settings_disabled_color));
			} else {
				activity.backupItem.setClickable(true);
				activity.backupItem.setTitleTextColor(activity.getResources()
						.getColor(R.color.summarry_color));
				activity.backupItem.setSubTitleColor(activity.getResources()
						.getColor(R.color.summarry_color));
			}
		}
	}
}
