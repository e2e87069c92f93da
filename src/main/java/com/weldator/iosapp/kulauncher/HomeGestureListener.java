/*
 * Turns touch gestures on the home screen into launcher actions. onDown clears the two-finger flag
 * at the start of each touch sequence. onScroll sets the flag when a second pointer appears.
 * onFling or onDoubleTap then choose a preference key and a default row and call perform. perform
 * reads the stored action number from the private "conf_gesture_setting" preferences and opens the
 * search view, the notification bar, the lock-screen broadcast, the launcher settings or edit
 * mode; any other number does nothing.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.weldator.iosapp.kulauncher.activity.SettingsActivity4Launcher;
import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;

import java.lang.reflect.Method;

/**
 * The home-screen gestures (swipe down, swipe up, double tap, two-finger swipe down: the rows of
 * GestureSettingActivity) perform the action stored for them in "conf_gesture_setting": 0 search,
 * 1 notification bar, 2 lock screen, 3 launcher settings, 4 edit mode, 5 (stored as 100) none.
 * A gesture with no stored action performs the action of its own row.
 */
final class HomeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final Home home;
    /** Whether two fingers moved in the current gesture. */
    boolean twoFingers;

    HomeGestureListener(Home home) {
        this.home = home;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Reset here because onDown opens every touch sequence; without it, a two-finger flag left
        // over from an earlier swipe would turn a later one-finger swipe down into the fourth
        // gesture.
        twoFingers = false;
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The count is read from the latest move event, and the flag is never cleared here, so one
        // scroll step with two fingers marks the whole gesture.
        if (e2.getPointerCount() > 1) {
            twoFingers = true;
        }
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only a mostly vertical fling is a gesture; a sideways one turns the page.
        if (Math.abs(velocityY) <= Math.abs(velocityX) * 2.0F) {
            return false;
        }
        // A positive velocityY is a downward fling, and the two-finger case is tested first so it
        // wins over the plain swipe down. With reducedGestures it is still consumed (true is
        // returned) but nothing happens.
        if (velocityY > 0.0F && twoFingers) {
            if (!home.settings.reducedGestures) {
                perform(GestureConstants.FOURTH_GESTURE_KEY, 3);
            }
        } else if (velocityY > 0.0F) {
            perform(GestureConstants.FIRST_GESTURE_KEY, 0);
        } else {
            perform(GestureConstants.SECOND_GESTURE_KEY, 1);
        }
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        perform(GestureConstants.THIRD_GESTURE_KEY, 2);
        return true;
    }

    final void perform(String key, int row) {
        SharedPreferences prefs = home.getSharedPreferences("conf_gesture_setting", Context.MODE_PRIVATE);
        // The row doubles as the default action, so a key that was never saved performs its own
        // row; 100 or any unknown number falls through every branch.
        int action = prefs.getInt(key, row);
        if (action == 0) {
            home.searcherView.show();
        } else if (action == 1) {
            expandStatusBar();
        } else if (action == 2) {
            home.sendBroadcast(new Intent("action_lockscreen", null, home, LockScreenReceiver.class));
        } else if (action == 3) {
            Intent intent = new Intent(home, SettingsActivity4Launcher.class);
            // NEW_TASK is needed because Home may start it outside its own task; CLEAR_TOP brings
            // back an existing settings instance instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.startActivity(intent);
        } else if (action == 4) {
            home.editController.startEditing();
        }
    }

    /** Pulls the notification bar down (StatusBarManager, reached by reflection). */
    private void expandStatusBar() {
        try {
            Object statusBarManager = home.getSystemService("statusbar");
            Method method = Class.forName("android.app.StatusBarManager")
                    .getMethod(Build.VERSION.SDK_INT <= 16 ? "expand" : "expandNotificationsPanel");
            method.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
