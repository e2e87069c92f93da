/*
 * Drives the launcher settings screen through its choice dialogs and checkbox rows, and checks
 * that a Home built earlier in the same test picks up each change. Every test follows the same
 * order: install the sample apps, start Home and wait for loading to finish, open a settings
 * activity, make a choice, then wait again. The second wait gives Home's broadcast handling and
 * any reload time to run before its layout config or label paint is read.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.ListView;

import com.weldator.common.view.CommonItemLayout;
import com.weldator.iosapp.kulauncher.activity.SettingsActivity4Launcher;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Home acts on the launcher settings' icon size, title colour and title shadow broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsBroadcastTest
{
    /**
     * Polls the main looper until Home has no loader and at least one page. The first ten rounds
     * always run, so a reload started by a broadcast has time to begin before a null loader can
     * end the wait. The loop stops after 200 rounds without failing.
     */
    private static void idleUntilLoaded(Home home)
    {
        for (int i = 0; i < 200 && (i < 10 || home.appLoader != null || home.getPageCount() == 0); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // The real sleep lets background loader threads advance, because idling the looper
            // only runs main-thread work. An interruption is ignored.
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }

    /**
     * Clicks a settings row, which opens a choice dialog, then clicks the option at the given
     * position in that dialog's list.
     */
    private static void pick(SettingsActivity4Launcher settings, int row, int position)
    {
        settings.findViewById(row).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.desk_setting_dialog_classify_choice_dialog_listview);
        // The list is measured and laid out before the item click is handed to it.
        options.measure(0, 0);
        options.layout(0, 0, 480, 800);
        // The item view comes fresh from the adapter, and the position doubles as the row id.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aNewIconSizeRelaysTheAppsOnTheNewGrid()
    {
        SampleApps.install();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idleUntilLoaded(home);
        assertEquals(4, home.layoutConfig.columnCount);
        SettingsActivity4Launcher settings = Robolectric.buildActivity(SettingsActivity4Launcher.class).setup().get();
        // Option 2 of the grid choice; the asserts below expect it to mean 5 columns and 25 icons
        // per page.
        pick(settings, R.id.layout_desktop_grid, 2);
        idleUntilLoaded(home);
        assertEquals(5, home.layoutConfig.columnCount);
        assertEquals(25, home.layoutConfig.maxIconsPerPage);
        // After the relay onto the wider grid, page 1 still holds icons.
        assertTrue(home.getPage(1).getCount() > 0);
    }

    @Test
    public void titleColourAndShadowRebuildTheLabelPaint()
    {
        SampleApps.install();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idleUntilLoaded(home);
        SettingsActivity4Launcher settings = Robolectric.buildActivity(SettingsActivity4Launcher.class).setup().get();
        // Option 1 of the title colour choice, which the assert expects to be black.
        pick(settings, R.id.layout_desktop_title_color, 1);
        idleUntilLoaded(home);
        assertEquals(Color.BLACK, home.drawContext.paint.getColor());
        // A fresh settings activity is built for the shadow row; calling setChecked alone is
        // enough to send the change, with no click.
        settings = Robolectric.buildActivity(SettingsActivity4Launcher.class).setup().get();
        ((CommonItemLayout) settings.findViewById(R.id.layout_title_shadow)).setChecked(false);
        idleUntilLoaded(home);
        assertFalse(home.drawContext.paint.hasShadowLayer());
    }
}
