/*
 * Builds its one-entry preference screen in code rather than from XML, and gives the entry a
 * listener bound to this activity. checkUpdate starts UpdateChecker with an UpdateResponseListener
 * tied to the same activity, so the result comes back here.
 */
package com.weldator.iosapp.kulauncher;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/** Preference screen whose "check for updates" entry starts an update check (SettingsPreferenceClickListener). */
public class ActivityPreference extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        Preference update = new Preference(this);
        update.setKey("check_update");
        update.setTitle(R.string.settings_check_update);
        update.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this));
        screen.addPreference(update);
        // The screen is set only after the entry is added to it, so it appears complete.
        setPreferenceScreen(screen);
    }

    /** Checks for an update now, whatever the daily limit. */
    final void checkUpdate() {
        UpdateChecker.checkWithListener(this, new UpdateResponseListener(this));
    }
}
