/*
 * Exercises AllToolsActivity, the grid of quick-settings tiles, without the tools notification
 * running. The helpers read a tile's title from a freshly built row view, or tap a tile and then
 * idle the main looper, so state is always read from the adapter after each change. The first test
 * walks every tile through its toggle, the broadcasts that make tiles follow system state, the
 * brightness bar and a long press. The second checks that pausing unregisters receivers, and that
 * resuming registers them again and follows content changes.
 */
package com.weldator.iosapp.kulauncher.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.BackgroundService;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.HomeEditTest;
import com.weldator.iosapp.kulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AllToolsActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = Shadows.shadowOf(app);

    private String title(AllToolsActivity activity, int position)
    {
        GridView grid = activity.toolsGrid;
        // Rows are rebuilt from the adapter on every call, so the text reflects the tool's current
        // state rather than an earlier view.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.widget_title)).getText().toString();
    }

    private void tap(AllToolsActivity activity, int position)
    {
        GridView grid = activity.toolsGrid;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Idling runs anything the click posted, so state read right after a tap already includes
        // it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void toolboxRowOpensTilesThatToggleAndFollowWithoutTheService() throws InterruptedException
    {
        // the launcher's preview mode, Tools tab, "Toolbox" row; the tools notification is not running
        Home home = HomeEditTest.start(Robolectric.buildActivity(Home.class));
        home.showPreview();
        ((RadioGroup) home.findViewById(R.id.home_preview_tabs)).check(4);
        home.previewList.performItemClick(null, 0, 0);
        // Rotation, brightness mode, Wi-Fi and Bluetooth are set before the activity is built, so
        // the starting titles checked below are known.
        Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 0);
        Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 0);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
        // The activity is built from the intent that the Toolbox row started.
        AllToolsActivity activity = Robolectric.buildActivity(AllToolsActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        String[] titles = {"Airplane mode off", "Mobile data off", "Wi-Fi", "Ring", "Auto brightness off",
                "Auto-rotate off", "Bluetooth off", "GPS off", "Torch"};
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], title(activity, i));

        // Mobile data relabels straight after the tap. The Wi-Fi, ringer and Bluetooth tiles below
        // are checked only after their change broadcast is sent and the looper idles.
        tap(activity, 1);
        assertTrue(((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled());
        assertEquals("Mobile data on", title(activity, 1));
        tap(activity, 2);
        assertTrue(wifi.isWifiEnabled());
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        // The Wi-Fi tile shows its on state through the title colour, which must match the
        // indicator_on resource, not through its text.
        assertEquals(activity.getResources().getColor(R.drawable.indicator_on),
                ((TextView) activity.toolsGrid.getAdapter().getView(2, null, activity.toolsGrid).findViewById(R.id.widget_title)).getCurrentTextColor());
        tap(activity, 3);
        // From Ring, one tap switches the ringer to silent.
        assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("Silent", title(activity, 3));
        tap(activity, 4);
        assertEquals("Auto brightness on", title(activity, 4));
        // Turning auto brightness on also disables the brightness bar.
        assertFalse(activity.brightnessSeekBar.isEnabled());
        tap(activity, 5);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "accelerometer_rotation", 0));
        assertEquals("Auto-rotate on", title(activity, 5));
        tap(activity, 6);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals("Bluetooth on", title(activity, 6));
        tap(activity, 8);
        assertTrue(BackgroundService.getTorchController().isOn);
        Thread.sleep(550); // the tile ignores taps within 500 ms of the last one
        tap(activity, 8);
        assertFalse(BackgroundService.getTorchController().isOn);
        // The GPS tile is not toggled in place; it starts the location source settings screen.
        tap(activity, 7);
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowApp.getNextStartedActivity().getAction());

        // A second tap turns auto brightness back off, so the bar accepts the manual value below.
        tap(activity, 4);
        SeekBar bar = activity.brightnessSeekBar;
        bar.setProgress(100);
        // The listener is called by hand with fromUser true, as a drag would call it.
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 100, true);
        assertEquals(100, Settings.System.getInt(app.getContentResolver(), "screen_brightness", 0));
        // Progress 100 is written to the system setting unchanged and applied to the window as
        // 100/255, about 0.39.
        assertEquals(100 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        GridView grid = activity.toolsGrid;
        // A long press on the Wi-Fi tile opens Wi-Fi settings.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals("android.settings.WIFI_SETTINGS", shadowApp.getNextStartedActivity().getAction());
    }

    @Test
    public void pausingReleasesTheReceiversAndResumingFollowsRotationAgain()
    {
        // Rotation starts off, so the later content change visibly flips the tile.
        Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 0);
        ActivityController<AllToolsActivity> controller = Robolectric.buildActivity(AllToolsActivity.class).setup();
        AllToolsActivity activity = controller.get();
        int receivers = shadowApp.getRegisteredReceivers().size();
        controller.pause();
        // Pausing removes exactly six receivers. A resume, pause and resume cycle then restores
        // the same count, so registrations neither leak nor double.
        assertEquals(receivers - 6, shadowApp.getRegisteredReceivers().size());
        controller.resume().pause().resume();
        assertEquals(receivers, shadowApp.getRegisteredReceivers().size());

        // auto-rotate switched on from the quick panel
        Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 1);
        // The tile follows the setting once its URI is notified and the looper idles, with no
        // broadcast involved.
        app.getContentResolver().notifyChange(Settings.System.getUriFor("accelerometer_rotation"), null);
        ShadowLooper.idleMainLooper();
        assertEquals("Auto-rotate on", title(activity, 5));

        // a long press opens the settings and is consumed, so no click toggles the tile
        GridView grid = activity.toolsGrid;
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(5, null, grid), 5, 5));
    }
}
