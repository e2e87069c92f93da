/*
 * Opens Home's preview overlay, either directly or by long-pressing an icon, and switches between
 * its tabs. It taps list rows through real touch events, then checks the preference, adapter
 * selection or started activity that each row should produce. Both tab and tapRow idle the main
 * looper: the list is laid out before a tap, and the click has been handled before the assertion.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.weldator.iosapp.kulauncher.activity.ChooserForWpActivity;
import com.weldator.iosapp.kulauncher.activity.GestureSettingActivity;
import com.weldator.themestore.activity.ThemeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The preview-mode panels list their rows, and a tap on a row does what the panel's listener says. */
@RunWith(RobolectricTestRunner.class)
public class PreviewPanelsTest {

    @Before
    public void installApps() {
        SampleApps.install();
    }

    /**
     * Tab buttons are looked up by view id panel + 1, so panel 0 is id 1.
     */
    private static void tab(Home home, int panel) {
        ((RadioGroup) home.findViewById(R.id.home_preview_tabs)).check(panel + 1);
        // The new tab's rows exist only after a layout pass, which the idle lets run.
        home.previewList.requestLayout();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sends a down and an up 50 ms apart at the row's centre through the decor view, so the tap
     * takes the normal dispatch path; the 400 ms idle lets the click and any delayed work run.
     */
    private static void tapRow(Home home, int row) {
        View cell = home.previewList.getChildAt(row);
        int[] at = new int[2];
        cell.getLocationOnScreen(at);
        float x = at[0] + cell.getWidth() / 2f;
        float y = at[1] + cell.getHeight() / 2f;
        View decor = home.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    private static String nextStarted(Home home) {
        // Fails with a NullPointerException when nothing was started.
        return Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachPanelListsItsRowsAndEachTapDoesWhatItsListenerSays() {
        Home home = DynamicIconsTest.start(Robolectric.buildActivity(Home.class));
        home.showPreview();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.previewOverlay.getVisibility());
        // The effects list, backed by effectAdapter, is the one shown first.
        assertEquals(home.effectAdapter, home.previewList.getAdapter());
        assertTrue(home.previewList.getChildCount() > 2);
        tapRow(home, 2);
        // Row 2 stores entry 2 of entryValues_page_anim under conf_page_anim and moves the
        // adapter's selectedPosition to 2.
        assertEquals(home.getResources().getStringArray(R.array.entryValues_page_anim)[2], Preferences.getString(home, "conf_page_anim"));
        assertEquals(2, home.effectAdapter.selectedPosition);

        tab(home, 1);
        // Tab 1 has two rows: row 0 starts ThemeActivity, and row 1 sets the launcher's own
        // package as the theme package.
        assertEquals(2, home.previewList.getChildCount());
        tapRow(home, 0);
        assertEquals(ThemeActivity.class.getName(), nextStarted(home));
        tapRow(home, 1);
        assertEquals(home.getPackageName(), com.weldator.iosapp.common.settings.SettingsManager.getInstance().themePackage);

        tab(home, 2);
        tapRow(home, 0);
        assertEquals(ChooserForWpActivity.class.getName(), nextStarted(home));

        tab(home, 3);
        // Tab 3 lists five rows, and row 1 opens GestureSettingActivity.
        assertEquals(5, home.previewList.getChildCount());
        tapRow(home, 1);
        assertEquals(GestureSettingActivity.class.getName(), nextStarted(home));

        tab(home, 4);
        // The value is read before the tap, so the assertion checks a toggle whatever the starting
        // value is.
        boolean lock = Preferences.getBoolean(home, "key_kulockscreen_enable", false);
        tapRow(home, 2);
        assertEquals(!lock, Preferences.getBoolean(home, "key_kulockscreen_enable", false));
    }

    @Test
    public void aLongPressOnAnIconOpensThePanelsAndEndingEditModeClosesThem() {
        Home home = HomeEditTest.start(Robolectric.buildActivity(Home.class));
        int p = 1;
        // Finds the first page, counting up from page 1, that holds an app.
        while (HomeEditTest.firstApp(home.getPage(p), 0) < 0) {
            p++;
        }
        // Scrolls to page p by its pixel offset p * pageWidth, so the cell coordinates fall on the
        // shown page.
        home.pageScrollView.scrollTo(p * home.pageWidth, 0);
        HomeEditTest.idle(50);
        SpringBoardPage page = home.getPage(p);
        android.graphics.Point at = HomeEditTest.cellCentre(home, page, HomeEditTest.firstApp(page, 0));
        // A drag that starts and ends on the same cell acts as a long press here; it must enter
        // edit mode and show the overlay.
        HomeEditTest.drag(home, at, at, 100);
        assertTrue(home.isEditing());
        assertEquals(View.VISIBLE, home.previewOverlay.getVisibility());
        RadioGroup tabs = (RadioGroup) home.findViewById(R.id.home_preview_tabs);
        // There is one tab per entry of the preview_tabs array.
        assertEquals(home.getResources().getStringArray(R.array.preview_tabs).length, tabs.getChildCount());
        assertEquals(home.effectAdapter, home.previewList.getAdapter());
        tapRow(home, 1);
        assertEquals(home.getResources().getStringArray(R.array.entryValues_page_anim)[1], Preferences.getString(home, "conf_page_anim"));
        // Picking an effect leaves edit mode on.
        assertTrue(home.isEditing());

        home.onBackPressed();
        // The 1000 ms idle lets the overlay close after back ends edit mode; it must then be
        // INVISIBLE with previewAnimState back at 0.
        HomeEditTest.idle(1000);
        assertTrue(!home.isEditing());
        assertEquals(View.INVISIBLE, home.previewOverlay.getVisibility());
        assertEquals(0, home.previewAnimState);
    }
}
