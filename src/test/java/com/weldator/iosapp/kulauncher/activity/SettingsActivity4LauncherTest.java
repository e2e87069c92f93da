/*
 * Exercises the launcher settings screen. open builds Home first and then the settings, and
 * broadcasts reads every intent broadcast through the application so the tests can take the
 * newest. The tests cover switches and the grid picker writing preferences and broadcasting, rows
 * starting their screens, the update check's toast, the default-launcher switch's run of started
 * activities, and the like counter fetched from a local FolderServer.
 */
package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.weldator.common.view.CommonItemLayout;
import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.MockHome;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.SampleApps;
import com.weldator.stub.FolderServer;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivity4LauncherTest
{
    /**
     * A fresh temporary folder per test holds the counter file the server serves.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private static SettingsActivity4Launcher open()
    {
        Robolectric.buildActivity(Home.class).setup();
        return Robolectric.buildActivity(SettingsActivity4Launcher.class).setup().get();
    }

    /**
     * Tests read the entry at size() - 1 as the newest broadcast.
     */
    private static List<Intent> broadcasts(SettingsActivity4Launcher activity)
    {
        return Shadows.shadowOf(activity.getApplication()).getBroadcastIntents();
    }

    @Test
    public void switchesAndPickersStoreTheirChoiceAndTellTheLauncher()
    {
        SettingsActivity4Launcher activity = open();
        ((CommonItemLayout) activity.findViewById(R.id.layout_title_shadow)).setChecked(false);
        // setChecked alone, with no click, must write the preference and send the broadcast.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("conf_title_shadow", true));
        assertEquals("com_weldator_action_change_title_shadow", broadcasts(activity).get(broadcasts(activity).size() - 1).getAction());

        ((CommonItemLayout) activity.findViewById(R.id.layout_notification)).setChecked(false);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("conf_notification_toggle", true));
        assertEquals("com_weldator_action_cancel_notification", broadcasts(activity).get(broadcasts(activity).size() - 1).getAction());

        // The grid row opens an options dialog; its list is laid out so the adapter can build the
        // item clicked.
        activity.findViewById(R.id.layout_desktop_grid).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(2131230847);
        options.measure(0, 0);
        options.layout(0, 0, 480, 800);
        options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
        // Option 2 is stored as the int 2 under conf_icon_size.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("conf_icon_size", -1));
        assertEquals("com_weldator_action_change_icon_size", broadcasts(activity).get(broadcasts(activity).size() - 1).getAction());
        // Choosing a grid size also finishes the settings screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowsOpenTheirScreensAndUpdateCheckShowsTheAnswer()
    {
        SettingsActivity4Launcher activity = open();
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
        int[] rows = {R.id.layout_effect, R.id.layout_gesture, R.id.layout_wallpaper, R.id.layout_backup,
                R.id.layout_lock_screen, R.id.layout_theme_setting};
        Class<?>[] screens = {EffectActivity.class, GestureSettingActivity.class, ChooserForWpActivity.class, BackupActivity.class,
                com.weldator.iosapp.lockscreen.SettingsActivity.class, com.weldator.themestore.activity.ThemeActivity.class};
        // rows and screens are parallel arrays; each click must start the class at the same index.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.layout_check_update).performClick();
        // The update check posts its answer, so the looper has to run before the toast exists.
        ShadowLooper.idleMainLooper();
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void defaultLauncherGoesThroughMockHome()
    {
        SampleApps.install("com.example.home", "com.example.home.HomeActivity", "Other home");
        ComponentName otherHome = new ComponentName("com.example.home", "com.example.home.HomeActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Makes another home app the preferred HOME activity and a resolve result for HOME, so the
        // settings find a different launcher set as default.
        pm.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, null, otherHome);
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = otherHome.getPackageName();
        other.activityInfo.name = otherHome.getClassName();
        Shadows.shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), other);
        SettingsActivity4Launcher activity = open();
        ((CommonItemLayout) activity.findViewById(R.id.layout_default_launcher)).setChecked(true);
        // getNextStartedActivity gives the latest start first: the resolver, the reopened settings, the HOME selector.
        assertEquals("com.android.internal.app.ResolverActivity", Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SettingsActivity4Launcher.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Shadows.shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // After the switch, the MockHome component's enabled setting is back to DEFAULT.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(new ComponentName(activity, MockHome.class)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void likeCounterShowsTheCounterServersNumber() throws Exception
    {
        // The file holds the raw number the counter URL returns.
        FileWriter writer = new FileWriter(new File(folder.getRoot(), "counter"));
        writer.write("1234567");
        writer.close();
        // The server serves the folder's files and is stopped in finally even when an assertion
        // fails.
        FolderServer server = new FolderServer(folder.getRoot());
        try {
            Home home = Robolectric.buildActivity(Home.class).setup().get();
            home.editing = true;
            // The counter URL points at the served file, and commit makes sure the settings screen
            // reads it when built.
            PreferenceManager.getDefaultSharedPreferences(home).edit()
                    .putString("conf_counter_url", server.url("counter")).commit();
            SettingsActivity4Launcher activity = Robolectric.buildActivity(SettingsActivity4Launcher.class).setup().get();
            TextView counter = (TextView) activity.findViewById(R.id.update_status_text);
            // Polls up to 50 times, 50 ms apart, because the count arrives later than the screen
            // is built; the raw 1234567 must appear grouped as 1,234,567.
            for (int i = 0; i < 50 && !counter.getText().toString().startsWith("1,234,567"); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("1,234,567 people like this app", counter.getText().toString());
        } finally {
            server.stop();
        }
    }
}
