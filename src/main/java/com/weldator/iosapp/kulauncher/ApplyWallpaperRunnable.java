/*
 * Scales the chosen bitmap for the screen on WallpaperTask's background thread, sets the result as
 * the system wallpaper and recycles the scaled copy; nothing is written to disk.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;

import com.weldator.common.BitmapUtils;
import com.weldator.iosapp.kulauncher.utilities.WallpaperUtils;

final class ApplyWallpaperRunnable implements Runnable {

	final WallpaperChooserDialog dialog;
	final Bitmap bitmap;

	ApplyWallpaperRunnable(WallpaperChooserDialog dialog, Bitmap bitmap) {
		super();
		this.dialog = dialog;
		this.bitmap = bitmap;
	}

	public void run() {
		Bitmap scaledBitmap = BitmapUtils.scaleForScreen(dialog.context, bitmap, true);
		if (scaledBitmap != null) {
			WallpaperUtils.setWallpaper(dialog.context, scaledBitmap);
			scaledBitmap.recycle();
		}
	}
}
