package com.weldator.iosapp.kulauncher;

import android.preference.PreferenceManager;

/**
 * The jiggle effect of edit mode (the chosen edit-state effect, else swing when "key_swing_effect_enable" is on, fade in simple
 * mode, scale otherwise) and the keys of the gesture settings.
 */
public final class GestureConstants {
    public static final String swingMode = "swing";
    public static final String scaleMode = "scale";
    public static final String fadeMode = "fade";

    /** Keys of the actions chosen for the four home-screen gestures ("conf_gesture_setting"). */
    public static final String FIRST_GESTURE_KEY = "gesture_first";
    public static final String SECOND_GESTURE_KEY = "gesture_second";
    public static final String THIRD_GESTURE_KEY = "gesture_third";
    public static final String FOURTH_GESTURE_KEY = "gesture_fourth";

    public static String getEffectMode() {
        // The edit-state effect chosen in EffectActivity ("conf_edit_status_ef") names one of the modes.
        String chosen = PreferenceManager.getDefaultSharedPreferences(Application.appContext).getString("conf_edit_status_ef", "");
        if (chosen.length() > 0) {
            return chosen;
        }
        if (PreferenceManager.getDefaultSharedPreferences(Application.appContext)
                .getBoolean("key_swing_effect_enable", false)) {
            return swingMode;
        }
        return Home.simpleMode ? fadeMode : scaleMode;
    }
}
