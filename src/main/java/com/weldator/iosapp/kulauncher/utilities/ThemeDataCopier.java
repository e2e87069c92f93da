/*
 * Imports launcher data from another installed package into this app. copyDatabase copies the
 * files of that package's databases directory into ours. copyThemeSettings copies selected
 * preferences, the chosen music player and per-app notification flags. Both open the source
 * through createPackageContext, print the stack trace on failure and return false instead of
 * throwing. They are independent, so a caller may run either one or both.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.content.Context;
import android.preference.PreferenceManager;

import com.weldator.control.music.activity.MusicPlayerSelector;
import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.Preferences;
import com.weldator.iosapp.lockscreen.AllAppNotificationChooseList;

import java.io.File;
import java.util.Map;

public final class ThemeDataCopier {
    public static boolean copyDatabase(Context context, String src) {
        try {
            Context srcContext = context.createPackageContext(src, Context.CONTEXT_IGNORE_SECURITY);
            // Both sides use Application.DATABASE_NAME to locate the directory, and only its
            // direct entries are copied.
            File srcDir = srcContext.getDatabasePath(Application.DATABASE_NAME).getParentFile();
            File destDir = context.getDatabasePath(Application.DATABASE_NAME).getParentFile();
            return DatabaseTransferTask.copyDirectory(srcDir, destDir);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyThemeSettings(Context context, String src) {
        try {
            Context srcContext = context.createPackageContext(src, Context.CONTEXT_IGNORE_SECURITY);
            // This setting is only turned off here, never back on. Because the default is true, a
            // missing source value changes nothing.
            boolean promptEnabled = Preferences.getBoolean(srcContext, "conf_prompt_theme", true);
            if (!promptEnabled) {
                Preferences.setBoolean(context, "conf_prompt_theme", false);
            }
            Preferences.setString(context, "applying_now", Preferences.getApplyingPackage(srcContext));
            Preferences.setNotificationEnabled(context, Preferences.isNotificationEnabled(srcContext));
            Preferences.setString(context, "conf_scene_mode", Preferences.getString(srcContext, "conf_scene_mode"));
            Preferences.setString(context, "conf_edit_status_ef", Preferences.getString(srcContext, "conf_edit_status_ef"));
            Preferences.setString(context, "conf_page_anim", Preferences.getString(srcContext, "conf_page_anim"));
            Preferences.setBoolean(context, "key_entry_animation_enable", Preferences.getBoolean(srcContext, "key_entry_animation_enable", true));
            Preferences.setBoolean(context, "key_kulockscreen_enable", Preferences.getBoolean(srcContext, "key_kulockscreen_enable", false));
            // Read straight from the default preferences with 255 as the fallback, unlike the
            // Preferences helpers around it.
            Preferences.setInt(context, "_wallpaperbg", PreferenceManager.getDefaultSharedPreferences(srcContext).getInt("_wallpaperbg", 255));
            Preferences.setBoolean(context, "key_music_enable", Preferences.getBoolean(srcContext, "key_music_enable", false));
            Preferences.setString(context, "PASSWORD_TAG", Preferences.getString(srcContext, "PASSWORD_TAG"));

            // The guide is hidden whatever the source values are.
            Preferences.hideGuide(context);
            String musicPlayer = MusicPlayerSelector.getSelectedPlayerPackage(srcContext);
            MusicPlayerSelector.savePlayerPackage(context, musicPlayer);
            Map<String, Boolean> states = AllAppNotificationChooseList.getAppNotifyStates(srcContext);
            // Entries are copied one by one onto this app's list. Apps absent from the source keep
            // their current state here.
            for (Map.Entry<String, Boolean> entry : states.entrySet()) {
                String packageName = entry.getKey();
                boolean enabled = entry.getValue();
                AllAppNotificationChooseList.setAppNotifyEnabled(context, packageName, enabled);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
