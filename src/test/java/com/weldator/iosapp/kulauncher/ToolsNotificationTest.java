/*
 * Starts BackgroundService so it posts its tools notification, then taps each button in the
 * notification's views. Each resulting service intent is fed back to the same service instance,
 * and the test checks the effect: started activities, toggled wifi and data, torch on, a
 * background package killed. A cancel broadcast then removes the notification and stops the
 * service. A second test checks that the launcher settings row starts the service.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;

import com.weldator.iosapp.kulauncher.notification.AllToolsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ToolsNotificationTest
{
    /**
     * Both fields are read when the test instance is made.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = Shadows.shadowOf(app);

    /** Taps a button of the posted notification and hands the service intent it sends to the service. */
    private Intent tap(ServiceController<BackgroundService> controller, Notification notification, int id)
    {
        // Builds the notification's RemoteViews into a new parent so its buttons can be clicked.
        View views = notification.contentView.apply(app, new FrameLayout(app));
        views.findViewById(id).performClick();
        // The click starts the service, and the shadow records the intent; that intent is
        // delivered to the same service instance with start id 2.
        Intent command = shadowApp.getNextStartedService();
        controller.withIntent(command).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        return command;
    }

    @Test
    public void switchPostsNotificationWhoseButtonsReachTheService()
    {
        Intent start = new Intent(app, BackgroundService.class);
        // The control extra asks the service to post its notification.
        start.putExtra("control", "startNotification");
        app.startService(start);
        // The intent recorded by the shadow builds the service, which is created and given start
        // id 1.
        ServiceController<BackgroundService> controller =
                Robolectric.buildService(BackgroundService.class, shadowApp.getNextStartedService()).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks the notification up by the id the service posts it under.
        Notification notification = Shadows.shadowOf(manager).getNotification(5541);
        assertNotNull(notification);

        // The battery and more buttons make the service start activities, read back from the
        // shadow application.
        tap(controller, notification, R.id.battery_layout);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowApp.getNextStartedActivity().getAction());
        tap(controller, notification, R.id.more_layout);
        assertEquals(AllToolsActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean wifiBefore = wifi.isWifiEnabled();
        // The wifi button sends control btn_wifi, and the wifi state flips.
        assertEquals("btn_wifi", tap(controller, notification, R.id.wifi_layout).getStringExtra("control"));
        assertEquals(!wifiBefore, wifi.isWifiEnabled());

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        boolean dataBefore = telephony.isDataEnabled();
        // The data button flips the data state.
        tap(controller, notification, R.id.data_layout);
        assertEquals(!dataBefore, telephony.isDataEnabled());

        tap(controller, notification, R.id.light_layout);
        // The torch controller is static; TestApplication clears it after each test.
        assertTrue(BackgroundService.getTorchController().isOn);

        // One running process for the mail package is set up, so the clean button has a background
        // package to kill.
        Shadows.shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(process("com.example.mail")));
        tap(controller, notification, R.id.clean_layout);
        assertEquals("com.example.mail", Shadows.shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());

        // A cancel broadcast with command 0 removes the notification, and the service stops itself
        // and leaves the foreground.
        Intent cancel = new Intent("com_weldator_action_cancel_notification");
        cancel.putExtra("notification_command", 0);
        app.sendBroadcast(cancel);
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(manager).getNotification(5541));
        assertTrue(Shadows.shadowOf(controller.get()).isStoppedBySelf());
        assertTrue(Shadows.shadowOf(controller.get()).isForegroundStopped());
    }

    /**
     * Builds a process entry whose name and only package are the given package.
     */
    private static android.app.ActivityManager.RunningAppProcessInfo process(String pkg)
    {
        android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo();
        info.processName = pkg;
        info.pkgList = new String[] {pkg};
        return info;
    }

    @Test
    public void launcherSettingsSwitchStartsTheToolsNotification()
    {
        // Home is started before the settings screen.
        Robolectric.buildActivity(Home.class).setup();
        com.weldator.iosapp.kulauncher.activity.SettingsActivity4Launcher settings =
                Robolectric.buildActivity(com.weldator.iosapp.kulauncher.activity.SettingsActivity4Launcher.class).setup().get();
        com.weldator.common.view.CommonItemLayout row =
                (com.weldator.common.view.CommonItemLayout) settings.findViewById(R.id.layout_notification);
        // Unchecking first and then clearing the recorded starts leaves only the start caused by
        // checking the row.
        row.setChecked(false);
        shadowApp.clearStartedServices();
        row.setChecked(true);
        Intent start = shadowApp.getNextStartedService();
        assertEquals(BackgroundService.class.getName(), start.getComponent().getClassName());
        // The recorded intent is handed to a new service, which must then post the notification.
        Robolectric.buildService(BackgroundService.class, start).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(Shadows.shadowOf(manager).getNotification(5541));
    }
}
