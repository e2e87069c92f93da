/*
 * Checks the brightness row of AllToolsActivity with the background service created. In manual
 * mode a very low drag is raised before it is written. After the system switches to automatic mode
 * and the tools refresh, the bar is disabled, the window goes back to the system brightness, and
 * taps on the row show a notice instead.
 */
package com.weldator.iosapp.kulauncher.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.SeekBar;

import com.weldator.iosapp.kulauncher.BackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrightnessRowTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void manualBrightnessHasAFloorAndAutomaticLocksTheBar()
    {
        Robolectric.buildService(BackgroundService.class, new Intent()).create();
        Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 0);
        AllToolsActivity activity = Robolectric.buildActivity(AllToolsActivity.class).setup().get();
        SeekBar bar = activity.brightnessSeekBar;
        bar.setProgress(2);
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2, true);
        // Progress 2 is stored as 5, not 2.
        assertEquals(5, Settings.System.getInt(app.getContentResolver(), "screen_brightness", 0));

        Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 1);
        activity.refreshTools();
        assertFalse(bar.isEnabled());
        // A screenBrightness of -1 means the window no longer overrides the system brightness.
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        activity.brightnessLayout.performClick();
        activity.brightnessLayout.performClick();
        // Two taps produce only one toast, so the second tap adds none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Automatic brightness is on", ShadowToast.getTextOfLatestToast());
    }
}
