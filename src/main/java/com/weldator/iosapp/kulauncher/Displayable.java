/*
 * Declares what a list row needs from an item: its icon, drawn from the given resources, and its
 * title.
 */
package com.weldator.iosapp.kulauncher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Something shown with an icon and a title in a list.
 */
public interface Displayable {
    public abstract Drawable getDrawable(Resources resources);

    public abstract String getTitle();
}
