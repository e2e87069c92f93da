/*
 * Drives the live wallpaper dialog under Robolectric. The pick helper shows a dialog on a fresh
 * activity, lays out its list so rows can be built, checks the row count, clicks one row and
 * returns the activity start that the click produced. Each test then inspects that result. The row
 * count depends on what the package manager reports: six rows by default, and seven once a theme
 * activity is registered, which puts that theme's wallpaper in the first row.
 */
package com.weldator.iosapp.kulauncher.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperDialogTest
{
    private static ShadowActivity.IntentForResult pick(Activity activity, int row, int rows)
    {
        new LiveWallpaperDialog(activity, "Pick one").show();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(2131230847);
        // The list gets fixed bounds before any row view is asked for or clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(rows, list.getAdapter().getCount());
        for (int i = 0; i < rows; i++)
            list.getAdapter().getView(i, null, list);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Robolectric returns null here when the click started nothing, so callers would then fail
        // on started.intent.
        return Shadows.shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void lastRowStartsThePlasmaWallpaperPicker()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity.IntentForResult started = pick(activity, 5, 6);
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", started.intent.getAction());
        assertEquals(new ComponentName(activity.getPackageName(), "weldator.lwp.plasma.PlasmaWallpaperService"),
                started.intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        // The last of six rows is index 5, yet the request code it uses is 6.
        assertEquals(6, started.requestCode);
    }

    @Test
    public void themeWallpaperIsListedFirstWhenInstalled()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registering this activity makes the dialog list seven rows instead of six. Row 0 then
        // targets the theme package's LiveWallpaperService, not the class that was registered.
        Shadows.shadowOf(activity.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.op.weldator.launchertheme.ioswallpaper", "com.weldator.app.livewallpaper.iconstart.IconStart"));
        Intent intent = pick(activity, 0, 7).intent;
        assertEquals(new ComponentName("com.op.weldator.launchertheme.ioswallpaper", "com.op.weldator.launchertheme.ioswallpaper.LiveWallpaperService"),
                intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
    }
}
