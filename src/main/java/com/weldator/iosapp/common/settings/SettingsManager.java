/*
 * A lazily created singleton that reads the theme package from Preferences and builds a Context
 * for it. Over that context it builds a ThemeResourceLoader and uses it to look up the icon mask,
 * back and front layers. applyPackage writes the preference and reloads; load does nothing when
 * the package is unchanged and a loader already exists.
 */
package com.weldator.iosapp.common.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.Preferences;
import com.weldator.iosapp.kulauncher.iconfilter.IconFilterConfig;

import java.io.IOException;
import java.io.InputStream;

/**
 * The applied icon theme: the package named by the "applying_now" setting, its context and
 * its resources. styleId is 1 while another package's theme is applied, 0 for the launcher's
 * own look.
 */
public final class SettingsManager {
    /**
     * Created on the first getInstance call from Application.appContext, which must be set by
     * then.
     */
    private static SettingsManager instance;

    public final Context context;
    public String themePackage;
    public Context themeContext;
    public int styleId;
    public ThemeResourceLoader resourceLoader;

    private SettingsManager(Context context) {
        this.context = context;
        load();
    }

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager(Application.appContext);
        }
        return instance;
    }

    /** Reads the applied theme again; a theme package that is gone falls back to the own look. */
    public synchronized void load() {
        String packageName = Preferences.getApplyingPackage(context);
        // Skipped only when a loader already exists; the constructor's first call always builds
        // one, because resourceLoader starts as null.
        if (packageName.equals(themePackage) && resourceLoader != null) {
            return;
        }
        themePackage = packageName;
        // Reset to the launcher's own context and styleId 0 before the lookup, so a failed lookup
        // leaves the launcher's own look.
        themeContext = context;
        styleId = 0;
        if (!packageName.equals(context.getPackageName())) {
            try {
                // CONTEXT_IGNORE_SECURITY lets the other package's context be created despite the
                // usual security restrictions.
                themeContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                styleId = 1;
            } catch (PackageManager.NameNotFoundException e) {
                // Records the launcher's own package, so contains then reports it as the applied
                // theme.
                themePackage = context.getPackageName();
            }
        }
        resourceLoader = new ThemeResourceLoader(context, themeContext);
    }

    /** Applies the theme of the package. */
    public void applyPackage(String packageName) {
        // load runs right after, so the new theme is in effect when this returns, unless its
        // package is missing.
        Preferences.setString(context, "applying_now", packageName);
        load();
    }

    /** Whether the package is the applied theme. */
    public boolean contains(String packageName) {
        return packageName.equals(themePackage);
    }

    /** An asset of the theme, or null when it has none. */
    public InputStream openAsset(String name) {
        try {
            return themeContext.getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }

    public Drawable getDefaultMask() {
        // The default id 0 means a theme without an "iconmask" drawable gives null.
        return resourceLoader.getDrawable("iconmask", 0);
    }

    public Drawable getBackDrawable(IconFilterConfig config) {
        // Only the first listed name is used; an empty list gives null instead of an exception,
        // and the same holds for the front layer.
        return config.backNames.isEmpty() ? null : resourceLoader.getDrawable((String) config.backNames.get(0), 0);
    }

    public Drawable getFrontDrawable(IconFilterConfig config) {
        return config.frontNames.isEmpty() ? null : resourceLoader.getDrawable((String) config.frontNames.get(0), 0);
    }
}
