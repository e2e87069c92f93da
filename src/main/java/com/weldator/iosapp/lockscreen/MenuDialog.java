/*
 * Base dialog that sits at the bottom of the screen and closes on a touch outside it; from
 * Honeycomb on, it fills the screen width and uses the menu window animation.
 * LocalWallpaperActivity keeps its preview in a field of this type.
 */
package com.weldator.iosapp.lockscreen;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;

import com.weldator.lockscreen.R;

public class MenuDialog extends Dialog {
	private Window window;
	private Context context;
	public MenuDialog(Context context, int theme) {
		super(context, theme);

		this.context = context;
		setCanceledOnTouchOutside(true);
		window = getWindow();

		int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			gravity = Gravity.FILL_HORIZONTAL | Gravity.BOTTOM;
			window.setWindowAnimations(R.style.lockscreen_MenuWindowAnim);
		}
		window.setGravity(gravity);
	}
}
