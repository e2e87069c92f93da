/*
 * PIN pad callbacks for the lock screen. A submitted PIN is checked through PasswordSetting and
 * either unlocks the activity or shows a red error prompt followed by a horizontal shake. Cancel
 * moves the pager back to the clock at index 1, with animation.
 */
package com.weldator.lockscreen;

import android.graphics.Color;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.weldator.iosapp.lockscreen.PasswordSetting;
import com.weldator.iosapp.lockscreen.widget.PasswordListener;

/**
 * The right PIN unlocks; a wrong one is refused and the pad shakes. Cancel slides back to the
 * clock.
 */
final class UnlockPasswordListener implements PasswordListener {
    final LockscreenActivity activity;

    UnlockPasswordListener(LockscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPasswordEntered(String pin) {
        if (PasswordSetting.checkPassword(activity, pin)) {
            activity.unlock();
        } else {
            activity.passwordView.setPrompt(R.string.passwordIncorrect, Color.RED);
            // CycleInterpolator(4) turns the 0-to-30 move into four sine cycles over 500 ms. The
            // pad swings up to 30 pixels either side and ends where it started.
            TranslateAnimation shake = new TranslateAnimation(0, 30, 0, 0);
            shake.setInterpolator(new CycleInterpolator(4));
            shake.setDuration(500);
            activity.passwordView.startAnimation(shake);
        }
    }

    @Override
    public final void onCancel() {
        activity.pager.setCurrentItem(1);
    }
}
