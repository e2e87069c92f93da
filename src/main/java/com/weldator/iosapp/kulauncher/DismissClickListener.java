/*
 * Click handler that dismisses the wallpaper chooser, whose dismiss() also releases the zoom
 * helper and the cropped bitmap.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final WallpaperChooserDialog dialog;

	DismissClickListener(WallpaperChooserDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}

}
