/*
 * Builds the lock screen and shows it as a window added through the LockFloatView's window
 * manager, not as the activity's own content. onCreate inflates the float layout once. Both
 * onCreate and onNewIntent then call showLock, which rebuilds the pager pages, wallpaper and
 * notification list, and adds the window only when it is not already attached. unlock and
 * onDestroy both clear the locked state, and the static instance lets other code reach the live
 * activity.
 */
package com.weldator.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.iosapp.lockscreen.LockFloatView;
import com.weldator.iosapp.lockscreen.PasswordSetting;
import com.weldator.iosapp.lockscreen.notifications.NotificationsService;
import com.weldator.iosapp.lockscreen.state.LockState;
import com.weldator.iosapp.lockscreen.widget.LockScreenView;
import com.weldator.iosapp.lockscreen.widget.PasswordView;

import java.io.File;
import java.util.List;

/**
 * Holds the lock screen: a LockFloatView window over everything, whose pager shows the clock
 * (LockScreenView) and, one slide to the right, the unlock page (the PIN pad when a PIN is set).
 */
public class LockscreenActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
     * tearing down an older activity never wipes a newer one.
     */
    private static LockscreenActivity instance;

    LockFloatView lockView;
    ViewPager pager;
    /**
     * Null when no PIN is set. UnlockPageListener reads it to decide whether reaching page 0
     * unlocks at once, and UnlockPasswordListener uses it to show errors.
     */
    PasswordView passwordView;
    private LockScreenView clockPage;

    public static LockscreenActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        lockView = new LockFloatView(this);
        // The float view is the parent of the inflated layout, so the pager, camera and background
        // ids are looked up inside it.
        View.inflate(this, R.layout.lockscreen_float_view, lockView);
        pager = (ViewPager) lockView.findViewById(R.id.container);
        showLock();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showLock();
    }

    /**
     * Builds the pages afresh (a PIN may have been set meanwhile) and puts the window up.
     */
    private void showLock() {
        lockView.context = this;
        View unlockPage;
        // Checked on every show, so setting or removing a PIN takes effect the next time the lock
        // appears.
        if (PasswordSetting.hasPassword(this)) {
            passwordView = new PasswordView(this);
            passwordView.setListener(new UnlockPasswordListener(this));
            unlockPage = passwordView;
        } else {
            passwordView = null;
            unlockPage = new FrameLayout(this);
        }
        // The camera drag is only offered without a PIN.
        lockView.findViewById(R.id.camera).setVisibility(passwordView == null ? View.VISIBLE : View.GONE);
        clockPage = (LockScreenView) View.inflate(this, R.layout.lockscreen_clock_view, null);
        clockPage.setClockMode(true);
        // A new adapter replaces the pages from any previous show, dropping the old PIN pad and
        // clock page.
        pager.setAdapter(new LockPagerAdapter(unlockPage, clockPage));
        // Index 1 is the clock. Opening there without animation means the user must swipe to reach
        // the unlock page at index 0.
        pager.setCurrentItem(1, false);
        pager.setOnPageChangeListener(new UnlockPageListener(this));
        showWallpaper();
        showNotifications();
        // The window may still be attached from an earlier show. Adding an attached view again
        // would throw, so it is added only when it has no parent.
        if (lockView.getParent() == null) {
            lockView.windowManager.addView(lockView, lockView.layoutParams);
        }
    }

    /** The wallpaper set in the lock settings, once it has been written. */
    private void showWallpaper() {
        File file = new File(getFilesDir(), "lockscreen_wp");
        ImageView background = (ImageView) lockView.findViewById(R.id.background);
        // Both the preference key and the file must exist. Otherwise the image is cleared, so a
        // removed wallpaper does not linger from an earlier show.
        if (PreferenceManager.getDefaultSharedPreferences(this).contains("_wallpaperbg") && file.exists()) {
            background.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        } else {
            background.setImageDrawable(null);
        }
    }

    /** Lists the notifications of the chosen apps received while locked. */
    public final void showNotifications() {
        // Needs clockPage, so it may only run after showLock has inflated the clock page. It
        // clears the list first, so repeated calls redraw it without duplicates.
        LinearLayout list = (LinearLayout) clockPage.findViewById(R.id.lockscreen_notifications);
        list.removeAllViews();
        List lines = NotificationsService.getLockNotifications();
        for (int i = 0; i < lines.size(); i++) {
            TextView line = new TextView(this);
            line.setText((String) lines.get(i));
            // White text on a translucent black strip, padded 12 on the sides and 8 above and
            // below.
            line.setTextColor(0xffffffff);
            line.setBackgroundColor(0x66000000);
            line.setPadding(12, 8, 12, 8);
            list.addView(line);
        }
    }

    /** Takes the lock screen away. */
    final void unlock() {
        // The held notifications are cleared before the window closes, so the next lock starts
        // with an empty list.
        NotificationsService.clearLockNotifications();
        LockState.setLocked(false);
        lockView.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // With the window gone the phone is no longer locked, so the next screen off shows it again.
        LockState.setLocked(false);
        // Removes the window only while it is still attached, since removeView on a detached view
        // throws.
        if (lockView.getParent() != null) {
            lockView.windowManager.removeView(lockView);
        }
    }
}
