/*
 * When a package is installed, deletes the download row with the same package name through the
 * download provider.
 */
package com.weldator.recommend.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldator.recommend.download.db.DownloadTable;

/**
 * Drops the download row of a package once it is installed.
 */
public class PackageReceiver extends BroadcastReceiver {
	private final Context context;

	public PackageReceiver(Context context) {
		// The application context is kept, so the receiver does not hold the component that
		// created it.
		this.context = context.getApplicationContext();
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		// Other actions and broadcasts without data are ignored; the data URI is package:<name>,
		// so its scheme-specific part is the bare package name.
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
			context.getContentResolver().delete(DownloadTable.CONTENT_URI, DownloadTable.DL_PACKAGE_NAME + "=?",
					new String[] { intent.getData().getSchemeSpecificPart() });
		}
	}
}
