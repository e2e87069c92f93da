/*
 * Background task started by FirstLayoutListener once the old launcher package has been disabled.
 * doInBackground copies that package's database and theme settings into this app. onPostExecute
 * then runs on the main thread: it starts the lock screen, sends the notification start command to
 * BackgroundService if notifications are enabled, and starts the mode 0 app loader.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.os.AsyncTask;

import com.weldator.iosapp.kulauncher.utilities.ThemeDataCopier;
import com.weldator.iosapp.lockscreen.helper.LockScreenHelper;

final class EnablePackageTask extends AsyncTask<Void, Void, Void> {

	final FirstLayoutListener owner;

	EnablePackageTask(FirstLayoutListener firstLayoutListener) {
		this.owner = firstLayoutListener;
	}

	@Override
	protected final Void doInBackground(Void[] params) {
		ThemeDataCopier.copyDatabase(this.owner.home,
				"com.one.appx.launcher");
		ThemeDataCopier.copyThemeSettings(this.owner.home,
				"com.one.appx.launcher");
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		LockScreenHelper.startLockScreen(this.owner.home, true);

		if (Preferences.isNotificationEnabled(this.owner.home)) {
			Intent bgService = new Intent(
					this.owner.home,
					BackgroundService.class);
			// setPackage limits the service intent to this app's own package.
			bgService.setPackage(owner.home.getPackageName());
			bgService.putExtra("control",
					"startNotification");
			this.owner.home.startService(bgService);
		}

		// Start the application loader
		this.owner.home.appLoader = new HomeAppLoader(
				this.owner.home, this.owner.home, 0);
		this.owner.home.appLoader.execute();
	}
}
