/*
 * Resolves resources by name in the theme package through getIdentifier, and falls back to the
 * launcher's own resources by id. When no theme is applied, SettingsManager passes the same
 * context for both, so the name lookup and the fallback use the same resources.
 */
package com.weldator.iosapp.common.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/**
 * Looks up a theme's resources by name. A name the theme lacks falls back to the launcher's
 * own resource given by id (0: none).
 */
public final class ThemeResourceLoader {
    private final Context context;
    private final Context themeContext;

    ThemeResourceLoader(Context context, Context themeContext) {
        this.context = context;
        this.themeContext = themeContext;
    }

    private int themeId(String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type; every getter treats 0
        // as absent.
        return themeContext.getResources().getIdentifier(name, type, themeContext.getPackageName());
    }

    public Drawable getDrawable(String name, int defaultId) {
        int id = themeId(name, "drawable");
        if (id != 0) {
            return themeContext.getResources().getDrawable(id);
        }
        // Example: getDrawable("iconmask", 0) on a theme without that drawable gives null; with a
        // nonzero default it returns the launcher's own drawable.
        return defaultId != 0 ? context.getResources().getDrawable(defaultId) : null;
    }

    public Bitmap getBitmap(String name, int defaultId) {
        int id = themeId(name, "drawable");
        if (id != 0) {
            return BitmapFactory.decodeResource(themeContext.getResources(), id);
        }
        return defaultId != 0 ? BitmapFactory.decodeResource(context.getResources(), defaultId) : null;
    }

    public int getColor(String name, int defaultId) {
        int id = themeId(name, "color");
        Resources resources = id != 0 ? themeContext.getResources() : context.getResources();
        // When the theme lacks the colour, defaultId is read from the launcher's resources
        // instead.
        return resources.getColor(id != 0 ? id : defaultId);
    }

    public boolean getBoolean(String name) {
        int id = themeId(name, "bool");
        // A missing flag reads as false, and the short-circuit skips the resource lookup for id 0.
        return id != 0 && themeContext.getResources().getBoolean(id);
    }
}
