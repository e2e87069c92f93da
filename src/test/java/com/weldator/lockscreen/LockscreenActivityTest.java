/*
 * Checks the lock screen reached the real way: a started LockScreenService reacts to a screen-off
 * broadcast by launching LockscreenActivity, which attaches a LockFloatView and sets LockState to
 * locked. The tests then unlock it by dragging the camera icon far, watch a short drag spring
 * back, type wrong and right PINs on the unlock page, and double-tap the clock for the music
 * control. Unlocking always shows as the lock view detached and LockState cleared.
 */
package com.weldator.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.weldator.iosapp.lockscreen.LockFloatView;
import com.weldator.iosapp.lockscreen.PasswordSettingTest;
import com.weldator.iosapp.lockscreen.service.LockScreenService;
import com.weldator.iosapp.lockscreen.state.LockState;
import com.weldator.iosapp.lockscreen.util.PreferenceUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LockscreenActivityTest {

    private LockscreenActivity lockAfterScreenOff() {
        Application app = RuntimeEnvironment.getApplication();
        // LockState is static, so it is reset here; a lock left by an earlier test would otherwise
        // change what screen-off does.
        LockState.setLocked(false);
        PreferenceUtil.putBoolean(app, "key_kulockscreen_enable", true);
        // Only a created and started service reacts to SCREEN_OFF; after the broadcast and an
        // idle, the next started activity must be the lock screen.
        Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LockscreenActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the exact intent the service started, so it sees the same
        // extras.
        LockscreenActivity activity = Robolectric.buildActivity(LockscreenActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Drags from the middle of the camera icon up by dy pixels, then releases. */
    private static void dragFromCamera(LockFloatView view, int dy) {
        Rect rect = new Rect();
        view.findViewById(R.id.camera).getGlobalVisibleRect(rect);
        long t = SystemClock.uptimeMillis();
        float x = rect.centerX();
        float y = rect.centerY();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x, y - dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x, y - dy, 0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void screenOffShowsTheClockAndAFarCameraDragUnlocksIntoTheCamera() {
        LockscreenActivity activity = lockAfterScreenOff();
        LockFloatView lockView = activity.lockView;
        assertNotNull(lockView.getParent());
        assertTrue(LockState.isLocked());
        assertFalse(((TextView) lockView.findViewById(R.id.time)).getText().toString().isEmpty());
        assertFalse(((TextView) lockView.findViewById(R.id.date)).getText().toString().isEmpty());

        // A drag of three quarters of the view's height is far enough to open the still-image
        // camera and unlock.
        dragFromCamera(lockView, lockView.getHeight() * 3 / 4);

        Intent camera = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());
        assertNull(lockView.getParent());
        assertFalse(LockState.isLocked());
    }

    @Test
    public void aShortCameraDragSpringsBack() {
        LockscreenActivity activity = lockAfterScreenOff();
        LockFloatView lockView = activity.lockView;
        // A fifth of the height is too short: the container returns to top 0, the view stays
        // attached and nothing is started.
        dragFromCamera(lockView, lockView.getHeight() / 5);
        assertNotNull(lockView.getParent());
        assertEquals(0, lockView.findViewById(R.id.container).getTop());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withAPinTheUnlockPageRefusesAWrongPinAndShakesThenTheRightOneUnlocks() {
        // The lock screen reads the PIN from PASSWORD_TAG in the default preferences; once a PIN
        // is set, the camera shortcut is hidden.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("PASSWORD_TAG", "4321").commit();
        LockscreenActivity activity = lockAfterScreenOff();
        assertEquals(View.GONE, activity.lockView.findViewById(R.id.camera).getVisibility());
        // Page 0 is the unlock page. With a PIN it keeps the lock view attached until the PIN is
        // entered.
        activity.pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(activity.lockView.getParent());

        PasswordSettingTest.enter(activity.passwordView, "1111");
        assertEquals(activity.getString(R.string.passwordIncorrect), activity.passwordView.promptLabel.getText().toString());
        // A wrong PIN starts an animation on the pad, which is the shake.
        assertNotNull(activity.passwordView.getAnimation());
        assertNotNull(activity.lockView.getParent());

        PasswordSettingTest.enter(activity.passwordView, "4321");
        assertNull(activity.lockView.getParent());
        assertFalse(LockState.isLocked());
    }

    @Test
    public void slidingToTheUnlockPageUnlocksAndDoubleTapShowsTheMusicControl() {
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "key_music_enable", true);
        LockscreenActivity activity = lockAfterScreenOff();
        // The parent of time_container is the clock area; two clicks form the double tap that
        // swaps the time for the music controller.
        View clock = (View) activity.lockView.findViewById(R.id.time_container).getParent();
        clock.performClick();
        clock.performClick();
        assertEquals(View.VISIBLE, activity.lockView.findViewById(R.id.music_controller).getVisibility());
        assertEquals(View.GONE, activity.lockView.findViewById(R.id.time_container).getVisibility());

        // With no PIN set, reaching page 0 unlocks at once.
        activity.pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(activity.lockView.getParent());
        assertFalse(LockState.isLocked());
    }
}
