/*
 * Runs as a sticky started service whose commands arrive as intents: the posted notification's
 * buttons send them back here. onStartCommand routes each command to a system screen, a radio
 * toggle, the torch or memory cleaning. onCreate registers a cancel receiver and an observer of
 * the mobile-data setting; onDestroy unregisters both and hides the torch. The torch controller
 * and its last toggle time are static, so they outlive one service instance and are reached
 * through the static getters.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.weldator.iosapp.kulauncher.notification.AllToolsActivity;
import com.weldator.iosapp.kulauncher.notification.StatusNotification;
import com.weldator.iosapp.kulauncher.notification.TorchSurfaceView;

/**
 * Owns the tools notification (id 5541) and the torch. The extra "control" names the command:
 * startNotification posts the notification, and btn_batt, btn_torch, btn_mobiledata, btn_wifi,
 * btn_more and btn_clean come from its buttons.
 */
public class BackgroundService extends Service {

    /**
     * Made lazily by getTorchController with the application as context; being static, every
     * caller reaches the same torch.
     */
    static TorchSurfaceView torchController;
    /**
     * Time in milliseconds of the last accepted toggle; 0 lets the first tap through.
     */
    private static long lastTorchToggle;

    public StatusNotification toolsNotification;
    private CancelReceiver cancelReceiver;
    private DataObserver dataObserver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The torch tile may have made the controller already; each service starts a new guard.
        getTorchController();
        lastTorchToggle = 0L;
        // Registered here and unregistered in onDestroy, so each service instance registers
        // exactly once.
        cancelReceiver = new CancelReceiver(this, (byte) 0);
        registerReceiver(cancelReceiver, new IntentFilter("com_weldator_action_cancel_notification"));
        // DataObserver turns a change of the mobile-data setting into the data-state broadcast.
        dataObserver = new DataObserver(this);
        getContentResolver().registerContentObserver(Settings.Global.getUriFor("mobile_data"), false, dataObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent. Control is then null, no branch matches, and
        // the service simply keeps running.
        String control = intent == null ? null : intent.getStringExtra("control");
        if ("startNotification".equals(control)) {
            startNotification();
        } else if ("btn_batt".equals(control)) {
            Intent battery = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            battery.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(battery);
        } else if ("btn_torch".equals(control)) {
            toggleTorch();
        } else if ("btn_mobiledata".equals(control)) {
            // Reads the current state and asks for the opposite.
            setMobileDataEnabled(!isMobileDataEnabled((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)));
        } else if ("btn_wifi".equals(control)) {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
        } else if ("btn_more".equals(control)) {
            Intent tools = new Intent(this, AllToolsActivity.class);
            tools.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(tools);
        } else if ("btn_clean".equals(control)) {
            MemoryUtil.cleanMemory(this);
        }
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(cancelReceiver);
        getContentResolver().unregisterContentObserver(dataObserver);
        // Turns the torch off so it does not stay lit after the service stops.
        torchController.hide();
    }

    /**
     * Builds the views before posting, because StatusNotification's receiver writes into them as
     * soon as the sticky battery and Wi-Fi broadcasts arrive.
     */
    private void startNotification() {
        // The StatusNotification is kept across commands; each call rebuilds its views and makes a
        // new Notification.
        if (toolsNotification == null) {
            toolsNotification = new StatusNotification(this);
        }
        toolsNotification.buildRemoteViews();
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists keeps it and only updates its name, so doing
            // this on every start is harmless.
            toolsNotification.notificationManager.createNotificationChannel(new NotificationChannel("tools",
                    getString(R.string.notification_tools_channel), NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId("tools");
        }
        builder.setSmallIcon(R.drawable.notify_small_icon);
        builder.setOngoing(true);
        Notification notification = builder.build();
        // The custom views are attached after build; the builder itself is given no content.
        notification.contentView = toolsNotification.remoteViews;
        toolsNotification.notification = notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // startForeground runs only from API 18 on. Both calls use id 5541, so the notify
            // below replaces the same notification rather than adding a second.
            startForeground(5541, notification);
        }
        toolsNotification.notificationManager.notify(5541, notification);
    }

    /**
     * The notification button and the torch tile share this 500 ms guard against double taps.
     */
    private void toggleTorch() {
        long now = System.currentTimeMillis();
        // With taps at 10000 and 10300 ms the second is dropped, because 300 < 500; a tap at 10600
        // toggles again.
        if (now - lastTorchToggle >= 500) {
            lastTorchToggle = now;
            if (torchController.isOn) {
                torchController.hide();
            } else {
                torchController.show();
            }
            Intent light = new Intent("weldator.notify.light");
            // The broadcast carries the state after the toggle, so listeners need not read the
            // controller.
            light.putExtra("weldator.notify.light.value", torchController.isOn);
            sendBroadcast(light);
        }
    }

    public static TorchSurfaceView getTorchController() {
        if (torchController == null) {
            torchController = new TorchSurfaceView(Application.getInstance());
        }
        return torchController;
    }

    public static long getLastTorchToggle() {
        return lastTorchToggle;
    }

    /**
     * The mobile-data switch is kept by the telephony service, which ConnectivityManager's old
     * getter hands on to; it is read there through the application, with or without the service.
     */
    public static boolean isMobileDataEnabled(ConnectivityManager connectivityManager) {
        TelephonyManager telephonyManager = (TelephonyManager) Application.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // The state is read from the application's TelephonyManager, which works with or without a
        // running service.
        return telephonyManager.isDataEnabled();
    }

    /**
     * Switching needs MODIFY_PHONE_STATE, so a refusal is logged; the tiles and the notification are
     * told either way, by the data-state broadcast that the service's observer sends only while it runs.
     */
    public static void setMobileDataEnabled(boolean enabled) {
        TelephonyManager telephonyManager = (TelephonyManager) Application.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Without the permission the call throws; the stack trace is printed and the broadcast
            // below still goes out.
            telephonyManager.setDataEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Application.getInstance().sendBroadcast(new Intent("com.weldator.notify.data.state"));
    }
}
