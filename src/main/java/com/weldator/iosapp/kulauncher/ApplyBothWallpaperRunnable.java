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
	 * @param bfscr
	 *            the bitmap to apply
	 */
	ApplyBothWallpaperRunnable(WallpaperChooserDialog dialog, Bitmap bfscr) {
		super();
		this.dialog = dialog;
		this.bitmap = bfscr;
	}

	@Override
	public void run() {
		if (bitmap != null) {
			//Save LockScreenBitmap
			AppUtils.saveBitmap(bitmap, dialog.context2.getFilesDir().toString(), "lockscreen_wp", Bitmap.CompressFormat.JPEG);
		}
		Bitmap hscr = BitmapUtils.scaleForScreen(dialog.context2, bitmap, true);
		if (hscr != null) {
			WallpaperUtils.setWallpaper(dialog.context2, hscr);
			hscr.recycle();
		}
	}
}
