package com.weldator.iosapp.kulauncher;

import android.preference.PreferenceManager;

/**
 * The jiggle effect of edit mode: swing when "key_swing_effect_enable" is on, fade in simple
 * mode, scale otherwise.
 */
public final class GestureConstants {
    public static final String swingMode = "swing";
    public static final String scaleMode = "scale";
    public static final String fadeMode = "fade";

    public static String getEffectMode() {
        if (PreferenceManager.getDefaultSharedPreferences(Application.appContext)
                .getBoolean("key_swing_effect_enable", false)) {
            return swingMode;
        }
        return Home.simpleMode ? fadeMode : scaleMode;
    }
}
