/*
 * Checks the one-touch lock icon: with an active device admin and the one-click preference on,
 * SettingsActivity.applyOneClickLock adds a FloatIconView window. A drag moves the icon and snaps
 * it to an edge without locking, while a tap in place locks the keyguard. Hiding
 * LockScreenController removes the icon and leaves its snapped x in control_preferences.
 */
package com.weldator.iosapp.lockscreen.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.weldator.iosapp.lockscreen.SettingsActivity;
import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;
import com.weldator.iosapp.lockscreen.util.PreferenceUtil;
import com.weldator.lockscreen.LockScreenController;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FloatIconViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Searches the window manager's attached views for the icon and returns null when none is
     * attached.
     */
    private static FloatIconView shownIcon() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View view : views) {
            if (view instanceof FloatIconView) {
                return (FloatIconView) view;
            }
        }
        return null;
    }

    /**
     * Sends one event whose down time and event time are equal, at view-relative coordinates, with
     * no meta state.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void theIconSnapsToAnEdgeAfterADragAndATapLocksTheScreen() {
        Shadows.shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, LockScreenReceiver.class));
        PreferenceUtil.putBoolean(app, "key_kulockscreen_oneclick_enable", true);
        SettingsActivity.applyOneClickLock(app);
        ShadowLooper.idleMainLooper();
        FloatIconView icon = shownIcon();
        assertNotNull(icon);

        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        // Two moves far past the touch slop make the gesture a drag rather than a tap.
        touch(icon, MotionEvent.ACTION_MOVE, 60, 110);
        touch(icon, MotionEvent.ACTION_MOVE, 64, 112);
        touch(icon, MotionEvent.ACTION_UP, 64, 112);
        // Idles 2 s of fake time so that a delayed or animated snap has finished before params.x
        // is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Nearest edge of (54, 102) is the left one.
        assertEquals(0, icon.params.x);
        assertFalse(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());

        // Down and up at the same point form a tap, and a tap locks the screen.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        ShadowLooper.idleMainLooper();
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());

        LockScreenController.getInstance().hide();
        ShadowLooper.idleMainLooper();
        assertNull(shownIcon());
        // The -1 default shows the position was really saved, and the saved value is the snapped x
        // of 0.
        assertEquals(0, app.getSharedPreferences("control_preferences", 0).getInt("float_wnd_pos_x", -1));
    }
}
