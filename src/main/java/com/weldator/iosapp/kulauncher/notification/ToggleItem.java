/*
 * Base class for the tiles. It holds the context, the icon view, and the title, icon and indicator
 * values that subclasses set before the hosting activity redraws. It also declares the four
 * callbacks every tile implements.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.Context;
import android.widget.ImageView;

public abstract class ToggleItem {

	public ToolListener toolListener;
	Context context;

	ImageView iconView;
	String title;
	int iconRes;
	int indicatorRes;

	public ToggleItem(Context context) {
		this.context = context;
	}

	/**
	 * Resolves the string right away, so title holds the text rather than a resource ID.
	 */
	public final void setTitleRes(int resId) {
		this.title = this.context.getResources().getString(resId);
	}

	public abstract void onClick();

	public abstract void onResume();

	public abstract void onPause();
	
	public abstract void openSettings();

}
