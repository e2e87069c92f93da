/*
 * Applies the tapped option: it crops the visible preview into the chooser's wallpaperBitmap,
 * starts a WallpaperTask with that option's runnable, records the matching preference key and
 * closes the options sheet. The task runs asynchronously, so the preference is written and the
 * sheet closed before the wallpaper work finishes.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;
import android.widget.TextView;

final class WallpaperOptionClickListener implements View.OnClickListener {

	final TextView firstOption;
	final TextView secondOption;
	final TextView thirdOption;
	final WallpaperChooserDialog dialog;

	WallpaperOptionClickListener(WallpaperChooserDialog dialog, TextView firstOption, TextView secondOption, TextView thirdOption) {
		super();
		this.dialog = dialog;
		this.firstOption = firstOption;
		this.secondOption = secondOption;
		this.thirdOption = thirdOption;
	}

	public final void onClick(View view) {
		String key = "";
		// The crop is taken on every click, including the cancel entry, which matches no option
		// and leaves key empty, so applyWallpaper writes nothing.
		dialog.wallpaperBitmap = dialog.imageHolder.getVisibleRectangleBitmap();
		if (view == firstOption) {
			key = "_wallpaperbg";
			new WallpaperTask(dialog, dialog.context, new LockscreenSaveRunnable(dialog, dialog.wallpaperBitmap)).execute("");
		} else if (view == secondOption) {
			key = "conf_launcher_wallpaper";
			new WallpaperTask(dialog, dialog.context, new ApplyWallpaperRunnable(dialog, dialog.wallpaperBitmap)).execute("");
		} else if (view == thirdOption) {
			key = "conf_both_wallpaper";
			new WallpaperTask(dialog, dialog.context, new ApplyBothWallpaperRunnable(dialog, dialog.wallpaperBitmap)).execute("");
		}
		
		dialog.pendingKey = key;
		dialog.applyWallpaper(key, dialog.mode);
		if (dialog.previewDialog != null) {
			dialog.previewDialog.dismiss();
		}
	}
}
