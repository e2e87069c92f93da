/*
 * Runs once, on the first global layout of the page container, to measure the layout, configure
 * the page bitmap pool, build the shared DrawContext and then choose how the app list is loaded.
 * currentPage selects the path. A model that already holds apps reloads in mode 2. On an empty
 * model, the marker file default.db, the old launcher package or an exported database each lead to
 * a HomeAppLoader, started directly, by EnablePackageTask or by the import dialog's listeners.
 */
package com.weldator.iosapp.kulauncher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.ViewTreeObserver;

import com.weldator.iosapp.kulauncher.config.BuildFlags;
import com.weldator.iosapp.kulauncher.dialog.ConfirmDialog;

import java.io.File;

final class FirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final Home home;
	
	public int currentPage;

	FirstLayoutListener(Home home) {
		this.home = home;
		this.currentPage = 0;
	}
	
	public final void onGlobalLayout() {
		
		// Removing the listener first keeps later layout passes from repeating this setup.
		this.home.pageContainer.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		
		// Layout is measured before any layoutConfig size is read below.
		Home.measureLayout(this.home);
		
		// With preallocation in debug mode the pool gets maxIconsPerPage and getBufferWidth.
		// Otherwise it gets 9 + 2 × maxIconsPerPage at cellWidth + 4, which is 49 for 20 icons per
		// page. Without preallocation it gets 3 outside debug mode and is left unconfigured here
		// in debug mode.
		if (this.home.layoutConfig.preallocateBuffers) {
			if (Application.debugMode) {
				this.home.pageBufferPool.configure(
						this.home.layoutConfig.maxIconsPerPage,
						this.home.layoutConfig.getBufferWidth(),
						this.home.layoutConfig.cellHeight + 4,
						Bitmap.Config.ARGB_8888);
			} else {
				this.home.pageBufferPool.configure(
						9 + 2
								* this.home.layoutConfig.maxIconsPerPage,
						this.home.layoutConfig.cellWidth + 4,
						this.home.layoutConfig.cellHeight + 4,
						Bitmap.Config.ARGB_8888);
			}
		} else if (!Application.debugMode) {
			this.home.pageBufferPool.configure(3,
					this.home.layoutConfig.cellWidth + 4,
					this.home.layoutConfig.cellHeight + 4,
					Bitmap.Config.ARGB_8888);
		}

		// The DrawContext wraps the pool just configured, and the drag controller receives the
		// same instance.
		this.home.drawContext = new DrawContext(this.home.pageBufferPool,
				this.home.layoutConfig, this.home.iconSource, this.home.iconSource.getStyle(), 1);
		
		Home.initDrawing(this.home);
		
		this.home.dragController.drawContext = this.home.drawContext;
		// 1 marks a non-empty model and selects the mode 2 reload at the end; 0 leads to the
		// first-run checks below.
		if (this.home.model.getAppCount() > 0) {
			this.currentPage = 1;
		}

		if (this.currentPage == 0) {
			// If this marker file exists it is deleted and a plain mode 0 load runs, skipping
			// migration and import.
			final File file = new File(
					Environment
							.getExternalStorageDirectory(),
					"weldator_ioslauncher/default.db");
			if (!file.exists()) {
				// Set only when EnablePackageTask starts, because that task starts the loader
				// itself.
				boolean copyStarted = false;
				if (BuildFlags.migrateLauncher) {
					try {
						PackageManager pm = this.home.getPackageManager();
						
						int enabled = pm
						.getApplicationEnabledSetting("com.one.appx.launcher");
										
						// Disable the old launcher package unless it is already disabled.
						if (enabled != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
							// From KitKat the package is disabled with flags 0. Before KitKat the
							// old launcher first gets a broadcast, is then disabled with
							// DONT_KILL_APP, and has its background processes killed.
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								this.home.getPackageManager().setApplicationEnabledSetting("com.one.appx.launcher", 
										PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 
										0);
							} else {
								Intent intent = new Intent("com_weldator_action_cancel_notification")
								.putExtra("notification_command", 0)
								.setPackage("com.one.appx.launcher");
								this.home.sendBroadcast(intent);
								this.home.getPackageManager().setApplicationEnabledSetting("com.one.appx.launcher", 
										PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 
										PackageManager.DONT_KILL_APP
										);
								
								ActivityManager activityManager = (ActivityManager) this.home.getSystemService(Context.ACTIVITY_SERVICE);
								activityManager.killBackgroundProcesses("com.one.appx.launcher");
							}

							// With a context for the package its data can be copied. copyStarted records
							// that the copy task will start the loader, so it is not started here.
							Context packageContext = this.home.createPackageContext("com.one.appx.launcher",
									Context.CONTEXT_IGNORE_SECURITY);

							// If we were able to get a context,
							// copy the old launcher's data.
							if (packageContext != null) {
								copyStarted = true;
								new EnablePackageTask(
										this)
								.execute();
							}
						}
					} catch (IllegalArgumentException e) {
						// thrown when the package is not installed
					} catch (Exception e) {
						// Other failures leave copyStarted false, so the import check below still
						// runs.
						e.printStackTrace();
					}
				}
				if (!copyStarted) {
					// A non-empty exported database offers an import dialog; a missing or
					// zero-length file goes straight to a mode 0 load.
					File externalDbFile = new File(
							Environment
									.getExternalStorageDirectory(),
							"weldator_ioslauncher/databases/"
									+ Application.DATABASE_NAME);
					if (externalDbFile.exists()
							&& externalDbFile.length() > 0) {
						this.home.importDialog = new ConfirmDialog(
								this.home,
								this.home
										.getResources()
										.getString(
												R.string.import_title),
								this.home
										.getResources()
										.getString(
												R.string.import_require_info),
								3);
						// Outside touches don't close the dialog. Cancelling it starts a mode 0
						// load through CancelDialogListener, and ProgressCallback handles its
						// buttons.
						this.home.importDialog
						.setCanceledOnTouchOutside(false);
						this.home.importDialog.listener = new ProgressCallback(this);
						this.home.importDialog
						.setOnCancelListener(new CancelDialogListener(this));
						this.home.importDialog.show();
					} else {
						this.home.appLoader = new HomeAppLoader(
								this.home, this.home,
								0);
						this.home.appLoader.execute();
					}
				}
			} else {
				file.delete();
				this.home.appLoader = new HomeAppLoader(
						this.home, this.home,
						0);
				this.home.appLoader.execute();
			}
		} else {
			this.home.appLoader = new HomeAppLoader(this.home,
					this.home, 2);
			// currentPage, always 1 on this path, is handed to the loader before execute.
			this.home.appLoader.currentPage = this.currentPage;
			this.home.appLoader.execute();
		}
	}
}
