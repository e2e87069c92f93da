/*
 * Follows the launcher's settings entry from the home screen. startHome builds Home and idles it
 * through ThemeApplyTest.idle, the test looks up the settings icon among the page icons and
 * launches it, and the started intent is used to build the settings screen. From there the lock
 * screen row and the other rows each start an activity, and each of those is built from its intent
 * and must stay open.
 */
package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.weldator.iosapp.kulauncher.AppItem;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.SampleApps;
import com.weldator.iosapp.kulauncher.ThemeApplyTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The launcher's own settings entry (Weldator.intent.MYSETTINGS) on the home screen opens the settings and, from there, the lock screen settings. */
@RunWith(RobolectricTestRunner.class)
public class LauncherEntryTest
{
    /**
     * Package-private, so other tests in this package can get a Home whose loading has run.
     */
    static Home startHome()
    {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ThemeApplyTest.idle(home);
        return home;
    }

    @Test
    public void settingsIconOpensTheSettingsAndItsLockScreenRow()
    {
        SampleApps.install();
        Home home = startHome();
        AppItem entry = null;
        // Scans pages 1 through the last index for an icon whose class is the settings activity.
        // The last match wins, and none leaves entry null.
        for (int p = 1; p <= home.getLastPageIndex(); p++)
            for (int i = 0; i < home.getPage(p).getCount(); i++)
                if (home.getPage(p).getIcon(i) != null && SettingsActivity4Launcher.class.getName().equals(home.getPage(p).getIcon(i).getClassName()))
                    entry = home.getPage(p).getIcon(i);
        // A tap on the icon ends here (HomeTest taps icons).
        home.folderController.launchItem(entry, 0, false);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity4Launcher.class.getName(), started.getComponent().getClassName());
        // The extra tells the settings screen it was opened from the desktop.
        assertEquals("from_desktop", started.getStringExtra("go_ms_from"));

        // Building from the started intent hands the settings the same extras.
        SettingsActivity4Launcher settings = Robolectric.buildActivity(SettingsActivity4Launcher.class, started).setup().get();
        settings.findViewById(R.id.layout_lock_screen).performClick();
        Intent lock = Shadows.shadowOf(settings).getNextStartedActivity();
        com.weldator.iosapp.lockscreen.SettingsActivity lockSettings =
                Robolectric.buildActivity(com.weldator.iosapp.lockscreen.SettingsActivity.class, lock).setup().get();
        // The lock screen settings use their own module's resources, so the switch row is looked
        // up with that module's R class.
        assertNotNull(lockSettings.findViewById(com.weldator.lockscreen.R.id.lockscreen_switch_layout));
        assertFalse(lockSettings.isFinishing());

        // The other screens run from the intents the settings rows send.
        int[] rows = {R.id.layout_effect, R.id.layout_gesture, R.id.layout_wallpaper, R.id.layout_backup};
        // Each row must start an activity that does not finish when built from the intent; a class
        // name that fails to load turns into an AssertionError.
        for (int row : rows) {
            settings.findViewById(row).performClick();
            Intent intent = Shadows.shadowOf(settings).getNextStartedActivity();
            try {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                assertFalse(Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }
}
