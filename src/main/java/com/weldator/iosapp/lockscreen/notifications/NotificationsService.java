package com.weldator.iosapp.lockscreen.notifications;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility service the user turns on in the system settings; while it runs, notifications of
 * the chosen apps are kept for the lock screen.
 */
public final class NotificationsService extends AccessibilityService {
    private static NotificationsService instance;

    /** Null while the service is not running. */
    public static NotificationsService getInstance() {
        return instance;
    }

    @Override
    protected final void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public final void onInterrupt() {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
