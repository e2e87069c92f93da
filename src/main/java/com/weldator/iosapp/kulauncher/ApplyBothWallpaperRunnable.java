/*
 * Saves the chosen bitmap unscaled as a JPEG named "lockscreen_wp" in the app's files directory.
 * It then scales the bitmap for the screen and sets the scaled copy as the system wallpaper. run()
 * is handed to a WallpaperTask, so both steps happen on its background thread.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;

import com.weldator.common.BitmapUtils;
import com.weldator.iosapp.kulauncher.utilities.AppUtils;
import com.weldator.iosapp.kulauncher.utilities.WallpaperUtils;

final class ApplyBothWallpaperRunnable implements Runnable {
	final WallpaperChooserDialog dialog;
	final Bitmap bitmap;
	
	/**
	 * Instantiates a new apply both wallpaper runnable.
	 * 
	 * @param dialog
	 *            the dialog
	 * @param chosenBitmap
	 *            the bitmap to apply
	 */
	ApplyBothWallpaperRunnable(WallpaperChooserDialog dialog, Bitmap chosenBitmap) {
		super();
		this.dialog = dialog;
		this.bitmap = chosenBitmap;
	}

	@Override
	public void run() {
		if (bitmap != null) {
			//Save LockScreenBitmap
			AppUtils.saveBitmap(bitmap, dialog.context.getFilesDir().toString(), "lockscreen_wp", Bitmap.CompressFormat.JPEG);
		}
		Bitmap scaledBitmap = BitmapUtils.scaleForScreen(dialog.context, bitmap, true);
		if (scaledBitmap != null) {
			WallpaperUtils.setWallpaper(dialog.context, scaledBitmap);
			// Only the scaled copy is recycled here; the original is the chooser's
			// wallpaperBitmap, which the chooser recycles in dismiss().
			scaledBitmap.recycle();
		}
	}
}
