/*
 * Writes the chosen bitmap as a JPEG named "lockscreen_wp" into the app's files directory on
 * WallpaperTask's background thread; a null bitmap writes nothing, and the system wallpaper is not
 * touched.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;

import com.weldator.iosapp.kulauncher.utilities.AppUtils;

final class LockscreenSaveRunnable implements Runnable {

	final WallpaperChooserDialog dialog;
	final Bitmap bitmap;
	
	LockscreenSaveRunnable(WallpaperChooserDialog dialog, Bitmap bitmap) {
		super();
		this.dialog = dialog;
		this.bitmap = bitmap;
	}

	@SuppressWarnings("deprecation")
    public void run() {
		if (bitmap != null) {
			AppUtils.saveBitmap(bitmap, dialog.context.getFilesDir().toString(), "lockscreen_wp", Bitmap.CompressFormat.JPEG);
		}
	}
}
