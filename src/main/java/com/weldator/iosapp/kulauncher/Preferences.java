/*
 * Static helpers over the app's default SharedPreferences, with each write committed
 * synchronously, plus a separate private file for the guide flag. Some getters combine a stored
 * flag with device checks. Notifications are always off on a legacy device, and the swing effect
 * needs both its flag and a supported device type. getApplyingPackage falls back to the app's own
 * package name and stores it on first read.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.weldator.iosapp.kulauncher.utilities.StringUtils;

public final class Preferences {

    public static boolean isUpdateAvailable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("conf_has_update", false);
    }
    
    /**
     * Takes the preferences object directly, unlike the Context-based setters below.
     */
    public static void setUpdateAvailable(SharedPreferences prefs, boolean available) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("conf_has_update", available);
        editor.commit();
    }

    public static void hideGuide(Context context) {
    	// Uses its own preference file in private mode (0), not the default preferences.
    	SharedPreferences.Editor editor = context.getSharedPreferences("guide_preferences_weldator", 0).edit();
        editor.putBoolean("show_guide_weldator", false);
        editor.commit();
    }
    
    public static String getApplyingPackage(Context context) {
		String packageName = getString(context, "applying_now");

		// getString returns "" for a missing key, so an unset value is replaced by this app's
		// package and saved for later calls.
		if (StringUtils.isEmpty(packageName)) {
			packageName = context.getPackageName();
			setString(context, "applying_now", packageName);
		}

		return packageName;
	}
    
    public static boolean isNotificationEnabled(Context context) {
		// Defaults to enabled when never set, except on a legacy device.
		return (!Application.isLegacyDevice()) && (getBoolean(context, "conf_notification_toggle", true));
	}

    public static void setNotificationEnabled(Context context,
			boolean enabled) {
		// A legacy device always stores false, whatever the caller passes.
		enabled = enabled && !Application.isLegacyDevice();
    	setBoolean(context, "conf_notification_toggle", enabled);

	}

    public static boolean isSwingEffectEnabled(Context context){
        // A stored true still reads as false on a device type that does not support swing.
        boolean enable = getBoolean(context, "key_swing_effect_enable", false);
        enable = enable && isSwingSupported();
        return enable;
    }
    public static boolean isSwingSupported(){
        return DeviceConfig.getDeviceType().equals(DeviceConfig.TYPE_SWING)
                || DeviceConfig.getDeviceType().equals(DeviceConfig.TYPE_SWING_ALT);
    }
    
    public static void setBoolean(Context context, String key,
			boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(key, value).commit();
	}

	public static void setInt(Context context, String key,
			int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(key, value).commit();
	}

	public static void setString(Context context,
			String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(key, value).commit();
	}

	public static boolean getBoolean(Context context,
			String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(key, defaultValue);
	}

	public static String getString(Context context,
			String key) {
		// A missing key yields "" rather than null.
		return PreferenceManager
				.getDefaultSharedPreferences(context).getString(
						key, "");
	}

	public static int getInt(Context context, String key,
			int defaultValue) {
		return PreferenceManager
				.getDefaultSharedPreferences(context).getInt(
						key, defaultValue);
	}

}
