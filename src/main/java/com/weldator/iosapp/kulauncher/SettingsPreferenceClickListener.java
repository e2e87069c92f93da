/*
 * Preference click handler that asks the settings activity to check for an update and returns true
 * to mark the click handled.
 */
package com.weldator.iosapp.kulauncher;

import android.preference.Preference;

final class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final ActivityPreference activity;

	SettingsPreferenceClickListener(ActivityPreference activity) {
		super();
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		activity.checkUpdate();
		return true;
	}
}
