/*
 * Runs the backup settings screen, where each of three rows opens a ConfirmDialog and a receiver
 * keeps the status subtitle current. onCreate wires the rows and registers the receiver, and
 * onDestroy unregisters it. getBackupStatus builds the subtitle text from the external storage
 * state and the backup directory.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;

import com.weldator.common.activity.BaseActivity;
import com.weldator.common.view.CommonItemLayout;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.dialog.ConfirmDialog;

import java.io.File;

/**
 * Backup, restore and reset of the launcher's layout. Each row asks through a ConfirmDialog, whose
 * mode picks the DatabaseTransferTask operation: 0 backup, 1 restore, 2 reset to the default
 * layout. The subtitle tells the state of the backup on external storage and is refreshed by
 * BackupReceiver when a backup ends.
 */
public class BackupActivity extends BaseActivity implements View.OnClickListener {
	CommonTitleBar titleBar;
	CommonItemLayout backupItem;
	private CommonItemLayout restoreItem;
	private CommonItemLayout resetItem;
	/**
	 * Created with the activity, so the same instance is registered in onCreate and unregistered
	 * in onDestroy.
	 */
	private BroadcastReceiver backupReceiver = new BackupReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup_activity);
		titleBar = commonTitleBar;
		titleBar.setLeftText(R.string.string_0171);
		titleBar.setTitleText(R.string.settings_backup_title);
		backupItem = (CommonItemLayout) findViewById(R.id.layout_backup_now);
		backupItem.setOnClickListener(this);
		restoreItem = (CommonItemLayout) findViewById(R.id.layout_restore);
		restoreItem.setOnClickListener(this);
		resetItem = (CommonItemLayout) findViewById(R.id.layout_reset);
		resetItem.setOnClickListener(this);
		registerReceiver(backupReceiver, new IntentFilter(
				"com.weldator.iosapp.kulauncher.activity.backup_updata"));
		// Called directly with a null intent so the status shows at once, before any broadcast
		// arrives; the receiver must therefore accept a null intent.
		backupReceiver.onReceive(this, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the receiver registered in onCreate would outlive the activity and keep a
		// reference to it.
		unregisterReceiver(backupReceiver);
	}

	/**
	 * "Backup disabled" without external storage, else the time of the last backup, or that there
	 * is none yet.
	 */
	String getBackupStatus() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return getString(R.string.settings_backup_disable);
		}
		File databases = new File(Environment.getExternalStorageDirectory(),
				"weldator_ioslauncher/databases");
		String[] files = databases.list();
		// list() gives null when the directory is missing or unreadable, and an empty array when
		// it holds nothing; both read as no backup.
		if (files == null || files.length == 0) {
			return getString(R.string.settings_backup_none);
		}
		// The time is the directory's own modification time, written in the device's date format,
		// then a space, then the time format.
		return getString(R.string.settings_backup_last,
				DateFormat.getDateFormat(this).format(databases.lastModified()) + " "
						+ DateFormat.getTimeFormat(this).format(databases.lastModified()));
	}

	@Override
	public void onClick(View view) {
		// Views are compared by identity, so a click from any other view opens nothing.
		if (view == backupItem) {
			new ConfirmDialog(this, getString(R.string.settings_backup),
					getString(R.string.settings_backup_confirm), 0).show();
		} else if (view == restoreItem) {
			new ConfirmDialog(this, getString(R.string.settings_restore),
					getString(R.string.settings_restore_confirm), 1).show();
		} else if (view == resetItem) {
			new ConfirmDialog(this, getString(R.string.settings_reset),
					getString(R.string.settings_reset_confirm), 2).show();
		}
	}
}
