/*
 * Opens the preference screen and calls the check_update entry's click listener directly. It
 * expects the listener to consume the click, store a nonzero last-update time in the default
 * preferences once main-thread work has run, and then report no update available.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.Preference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityPreferenceTest {

    @Test
    public void checkUpdateEntryStoresTheAnswer() {
        ActivityPreference activity = Robolectric.buildActivity(ActivityPreference.class).setup().get();
        Preference update = activity.findPreference("check_update");
        assertTrue(update.getOnPreferenceClickListener().onPreferenceClick(update));
        // Runs posted main-thread work, so the stored time is written before it is read.
        ShadowLooper.idleMainLooper();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getLong("conf_last_update_time", 0) > 0);
        assertFalse(Preferences.isUpdateAvailable(activity));
    }
}
