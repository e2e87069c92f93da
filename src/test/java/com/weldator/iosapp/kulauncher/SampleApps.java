/*
 * Registers launchable activities in Robolectric's shadow package manager, so they appear as
 * installed apps. install() adds the six fixed APPS, and install(pkg, cls, label) adds one app or
 * relabels it.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs a few launchable sample apps in Robolectric's package manager. */
public final class SampleApps
{
    /**
     * Each row is {package, activity class, label}, and tests read the columns by index.
     */
    public static final String[][] APPS = {
        {"com.example.mail", "com.example.mail.MailActivity", "Mail"},
        {"com.example.notes", "com.example.notes.NotesActivity", "Notes"},
        {"com.example.chess", "com.example.chess.ChessActivity", "Chess"},
        {"com.example.camera", "com.example.camera.CameraActivity", "Camera"},
        {"com.example.music", "com.example.music.MusicActivity", "Music"},
        {"com.example.maps", "com.example.maps.MapsActivity", "Maps"},
    };

    public static void install()
    {
        for (String[] app : APPS)
            install(app[0], app[1], app[2]);
    }

    public static void install(String pkg, String cls, String label)
    {
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(pkg, cls);
        // Returns the existing info when the component is already present, so a second call with a
        // new label updates the same activity.
        ActivityInfo activity = pm.addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        // The label goes on both the activity and its application, so either one reads back the
        // same title.
        activity.applicationInfo.nonLocalizedLabel = label;
        activity.exported = true;
        pm.addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without this MAIN/LAUNCHER filter, a query for launcher activities would not return the
        // activity.
        pm.addIntentFilterForActivity(component, filter);
    }
}
