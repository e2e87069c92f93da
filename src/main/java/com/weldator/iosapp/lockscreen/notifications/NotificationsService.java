/*
 * An accessibility service that collects the notification texts of apps enabled in the chooser
 * into a static list, newest first. It asks a visible lock screen to redraw them. The running
 * instance is published in onServiceConnected and cleared in onDestroy. The list lasts until
 * clearLockNotifications is called.
 */
package com.weldator.iosapp.lockscreen.notifications;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.weldator.iosapp.lockscreen.AllAppNotificationChooseList;
import com.weldator.lockscreen.LockscreenActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Accessibility service the user turns on in the system settings; while it runs, notifications of
 * the chosen apps are kept for the lock screen until it is unlocked.
 */
public final class NotificationsService extends AccessibilityService {
    private static NotificationsService instance;

    /** "App: text" lines, newest first. */
    private static final List lockNotifications = new ArrayList();

    /** Null while the service is not running. */
    public static NotificationsService getInstance() {
        return instance;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes affect the stored
     * notifications.
     */
    public static List getLockNotifications() {
        return lockNotifications;
    }

    public static void clearLockNotifications() {
        lockNotifications.clear();
    }

    @Override
    protected final void onServiceConnected() {
        super.onServiceConnected();
        // Set only once the system has connected the service, so getInstance stays null until
        // events can arrive.
        instance = this;
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
        // Only notification events that carry a Notification and a package name pass. Toasts,
        // which carry no Notification, are dropped here.
        if (event.getEventType() != AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED
                || !(event.getParcelableData() instanceof Notification) || event.getPackageName() == null) {
            return;
        }
        String pkg = event.getPackageName().toString();
        if (!AllAppNotificationChooseList.isAppNotifyEnabled(this, pkg)) {
            return;
        }
        // The package name is the fallback label when the app can't be found.
        CharSequence label = pkg;
        try {
            PackageManager pm = getPackageManager();
            label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Inserting at index 0 keeps the newest first. Text parts are joined with spaces; for
        // example, label Mail and text [Hi, there] give "Mail: Hi there".
        lockNotifications.add(0, label + ": " + TextUtils.join(" ", event.getText()));
        if (LockscreenActivity.getInstance() != null) {
            LockscreenActivity.getInstance().showNotifications();
        }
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
