/*
 * Pager listener that calls the activity's unlock when page 0 is selected and there is no PIN pad.
 * When a PIN is set, page 0 only shows the pad, and unlocking is left to UnlockPasswordListener.
 */
package com.weldator.lockscreen;

import android.support.v4.view.ViewPager;

/**
 * Sliding the clock away to the unlock page unlocks, unless a PIN has to be entered there.
 */
final class UnlockPageListener extends ViewPager.SimpleOnPageChangeListener {
    final LockscreenActivity activity;

    UnlockPageListener(LockscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        // Selecting page 1, the clock, never triggers anything.
        if (position == 0 && activity.passwordView == null) {
            activity.unlock();
        }
    }
}
