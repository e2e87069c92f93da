package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.weldator.iosapp.kulauncher.activity.SettingsActivity4Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The gestures stored by GestureSettingActivity act on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeGestureTest {

    @Before
    public void installApps() {
        SampleApps.install();
    }

    private static void fling(Home home, float dy) {
        View view = home.pageContainer;
        int[] root = new int[2];
        home.rootLayout.getLocationOnScreen(root);
        float x = root[0] + home.pageWidth / 2f;
        float y = root[1] + home.layoutConfig.cellHeight * 2.5f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void doubleTap(Home home) {
        View view = home.pageContainer;
        int[] root = new int[2];
        home.rootLayout.getLocationOnScreen(root);
        // An empty cell: the last row of the first page.
        float x = root[0] + home.pageWidth / 2f;
        float y = root[1] + home.layoutConfig.cellHeight * (home.layoutConfig.rowCount - 0.5f);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void storedGesturesPerformTheirActionsOnTheHomeScreen() {
        Home home = DynamicIconsTest.start(Robolectric.buildActivity(Home.class));
        home.getSharedPreferences("conf_gesture_setting", 0).edit()
                .putInt(GestureConstants.FIRST_GESTURE_KEY, 3)
                .putInt(GestureConstants.SECOND_GESTURE_KEY, 100)
                .putInt(GestureConstants.THIRD_GESTURE_KEY, 4).commit();

        fling(home, -home.layoutConfig.cellHeight * 2);
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
        assertFalse(home.isEditing());

        fling(home, home.layoutConfig.cellHeight * 2);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SettingsActivity4Launcher.class.getName(), started.getComponent().getClassName());

        doubleTap(home);
        assertTrue(home.isEditing());
    }

    @Test
    public void aSwipeDownWithNoStoredActionShowsTheSearch() {
        Home home = DynamicIconsTest.start(Robolectric.buildActivity(Home.class));
        fling(home, home.layoutConfig.cellHeight * 2);
        assertEquals(7, home.appState);
    }
}
