/*
 * Builds the item list of the live wallpaper picker and shows it after a toast with the given
 * prompt.
 */
package com.weldator.iosapp.kulauncher.dialog;

import android.content.Context;
import android.widget.Toast;

import com.weldator.iosapp.kulauncher.R;

/**
 * The live wallpaper list: an OptionPickerDialog in mode 0, which starts the picker of the tapped
 * wallpaper. The theme package's wallpaper is listed first, and only when it is installed, so the
 * rows line up with the dialog's shifted positions.
 */
public final class LiveWallpaperDialog {
	private final Context context;
	private final String prompt;

	public LiveWallpaperDialog(Context context, String prompt) {
		this.context = context;
		this.prompt = prompt;
	}

	public void show() {
		String[] items = context.getResources().getStringArray(R.array.live_wallpaper_items);
		// When the theme package's wallpaper is not installed, its first row is dropped, so four
		// items become the last three, and each remaining row matches the position the dialog
		// expects.
		if (!OptionPickerDialog.isLiveWallpaperInstalled(context)) {
			String[] rest = new String[items.length - 1];
			System.arraycopy(items, 1, rest, 0, rest.length);
			items = rest;
		}
		Toast.makeText(context, prompt, Toast.LENGTH_SHORT).show();
		// -1: no row is shown as checked.
		new OptionPickerDialog(context, context.getString(R.string.live_wallpaper_title), -1,
				items, 0, null).show();
	}
}
