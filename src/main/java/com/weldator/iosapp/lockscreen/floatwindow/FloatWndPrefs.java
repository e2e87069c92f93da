/*
 * Reads and writes the floating icon's style and saved position in the private control_preferences
 * file, which FloatIconView also reads directly.
 */
package com.weldator.iosapp.lockscreen.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;

public final class FloatWndPrefs {
    public static int getStyle(Context context) {
        // The default of 0 picks the first entry of SettingsActivity.floatImageIds.
        return context.getSharedPreferences("control_preferences", Context.MODE_PRIVATE).getInt("float_wnd_style", 0);
    }

    public static void setPosX(Context context, int posX) {
        SharedPreferences.Editor editor = context.getSharedPreferences("control_preferences", Context.MODE_PRIVATE).edit();
        editor.putInt("float_wnd_pos_x", posX);
        // commit writes synchronously, and x and y are saved in two separate commits.
        editor.commit();
    }

    public static void setPosY(Context context, int posY) {
        SharedPreferences.Editor editor = context.getSharedPreferences("control_preferences", Context.MODE_PRIVATE).edit();
        editor.putInt("float_wnd_pos_y", posY);
        editor.commit();
    }
}
