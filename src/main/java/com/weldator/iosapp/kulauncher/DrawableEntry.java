/*
 * Plain holder of a title, icon and tag exposed through Displayable; getDrawable ignores the
 * resources and returns the stored icon.
 */
package com.weldator.iosapp.kulauncher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class DrawableEntry implements Displayable {

	public String title;
    public Object tag;
    public Drawable icon;
    
    public final Drawable getDrawable(Resources resources) {
		return icon;
	}

	public final String getTitle() {
		return title;
	}
}
