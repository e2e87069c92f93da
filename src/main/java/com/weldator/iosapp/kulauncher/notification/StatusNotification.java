/*
 * Builds and holds the RemoteViews content of an ongoing status notification with battery, torch,
 * mobile data, wifi, more and clean buttons. The constructor loads the two battery fill bitmaps
 * and registers StatusReceiver on the service for wifi, data, battery and torch broadcasts.
 * buildRemoteViews creates a new view tree, links each button to a PendingIntent that starts
 * BackgroundService with a "control" extra, and paints every icon from the current state.
 * StatusReceiver updates the cached battery fields, and it rebuilds the views and reposts whenever
 * notification is set.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.widget.RemoteViews;

import com.weldator.iosapp.kulauncher.BackgroundService;
import com.weldator.iosapp.kulauncher.R;

public final class StatusNotification {
    public NotificationManager notificationManager;
    /**
     * Assigned outside this class; while it is null, the receiver updates only the views and posts
     * nothing.
     */
    public Notification notification;
    /**
     * Replaced on every buildRemoteViews call, so anything set on an older instance does not carry
     * over to the new tree.
     */
    public RemoteViews remoteViews;
    public StatusReceiver receiver;
    public Service service;
    private Bitmap batteryBitmap;
    private Bitmap lowBatteryBitmap;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    /**
     * Last battery level and status taken from ACTION_BATTERY_CHANGED. The starting values 0 and
     * -1 make the first broadcast count as a change unless it reports exactly those values.
     */
    int batteryLevel = 0;
    int batteryStatus = -1;

    public StatusNotification(Service service) {
        this.service = service;
        notificationManager = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
        wifiManager = (WifiManager)service.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager)this.service.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The two fill bitmaps are decoded once here and reused by every drawBatteryIcon call.
        lowBatteryBitmap = BitmapFactory.decodeResource(this.service.getResources(), R.drawable.battery_small);
        batteryBitmap = BitmapFactory.decodeResource(this.service.getResources(), R.drawable.battery_normal);
        receiver = new StatusReceiver(this, (byte)0);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction("android.intent.action.ANY_DATA_STATE");
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("weldator.notify.light");
        filter.addAction("com.weldator.notify.data.state");
        // The receiver is registered on the service context, not on any activity.
        service.registerReceiver(receiver, filter);
    }

    public final void buildRemoteViews() {
        if (remoteViews != null) {
            remoteViews = null;
        }
        // A new tree is built each time, so the views given to the notification carry every click
        // handler and icon.
        remoteViews = new RemoteViews(service.getPackageName(), R.layout.drop_down_layout);
        Intent battery = new Intent(service, BackgroundService.class);
        battery.putExtra("control","btn_batt");
        // Each button uses its own request code, 0 through 5. Intents that differ only in their
        // extras count as the same PendingIntent, so with a shared code FLAG_UPDATE_CURRENT would
        // make every button send the last extra.
        PendingIntent batteryPending = PendingIntent.getService(service, 
	        		0,
	                battery,
	                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.battery_layout, batteryPending);
        Intent torch = new Intent(service,BackgroundService.class);
        torch.putExtra("control","btn_torch");
        PendingIntent torchPending = PendingIntent.getService(service, 1,torch,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.light_layout,torchPending);
        Intent data = new Intent(service, BackgroundService.class);
        data.putExtra("control","btn_mobiledata");
        PendingIntent dataPending = PendingIntent.getService(service, 2, data,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.data_layout, dataPending);
        Intent wifi = new Intent(service, BackgroundService.class);
        wifi.putExtra("control","btn_wifi");
        PendingIntent wifiPending = PendingIntent.getService(service, 3, wifi,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.wifi_layout, wifiPending);

        Intent more = new Intent(service, BackgroundService.class);
        more.putExtra("control","btn_more");
        PendingIntent morePending = PendingIntent.getService(service,
                4,
                more, 
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.more_layout, morePending);
        Intent clean = new Intent(service, BackgroundService.class);
        clean.putExtra("control", "btn_clean");
        PendingIntent cleanPending = PendingIntent.getService(service, 5, clean,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.clean_layout, cleanPending);
        // The cached battery values are used here, not a fresh battery read.
        drawBatteryIcon(batteryLevel, batteryStatus);
        setWifiIcon();
        setMobileDataIcon();
        // BackgroundService must already hold a torch controller, and its isOn field decides the
        // torch icon.
        TorchSurfaceView torchSurfaceView = BackgroundService.getTorchController();
     	setTorchIcon(torchSurfaceView.isOn);
    }

    /**
     * Composes the battery icon by drawing the frame and then filling only from topOffset down to
     * the bottom, so the filled height scales with level. Example: level 40 gives percent 0.6;
     * with a 50-pixel-high frame, topOffset is 30 and the bottom 20 rows are filled. The result
     * goes into the views with the level as text.
     */
    final void drawBatteryIcon(int level, int status) {
        boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING);
        Bitmap mainBitmap = BitmapFactory.decodeResource(service.getResources(), R.drawable.battery_battery);
        // The division is done in float, so level 37 gives 0.63 rather than an integer result.
        float percent = 1.0f - (float)level / 100;
        // the fill is drawn from this offset down to the bottom of the frame
        int topOffset = (int)(mainBitmap.getHeight() * percent);
        Bitmap result = Bitmap.createBitmap(mainBitmap.getWidth(), mainBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(mainBitmap, 0, 0, null);
        // Below 15 percent the fill comes from the low-battery bitmap instead of the normal one.
        if (level < 15) {
            // Source and destination share the same top value, so the crop lines up only when the
            // fill bitmap is as tall as the frame; the width is stretched to the frame's width.
            canvas.drawBitmap(lowBatteryBitmap,
                    new Rect(0, topOffset, lowBatteryBitmap.getWidth(), lowBatteryBitmap.getHeight()),
                    new Rect(0, topOffset, mainBitmap.getWidth(), mainBitmap.getHeight()),
                    new Paint());
        } else {
            canvas.drawBitmap(batteryBitmap,
                    new Rect(0, topOffset, batteryBitmap.getWidth(), batteryBitmap.getHeight()),
                    new Rect(0, topOffset, mainBitmap.getWidth(), mainBitmap.getHeight()),
                    new Paint());
        }
        // The charging overlay is drawn unscaled at its own size from the top-left corner.
        if (isCharging) {
            Bitmap overlayBitmap = BitmapFactory.decodeResource(service.getResources(), R.drawable.battery_charging);
            canvas.drawBitmap(overlayBitmap,
                    new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight()),
                    new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight()),
                    new Paint());
        }
        remoteViews.setImageViewBitmap(R.id.iv_battery_icon, result);
        remoteViews.setTextViewText(R.id.tv_battery_level, level + "%");
    }

	/**
	 * Takes the torch state as an argument instead of reading the controller.
	 */
	final void setTorchIcon(boolean isOn) {
        int resId;
        if (isOn) {
        	 resId = R.drawable.light_enable;
        } else {
        	 resId = R.drawable.light_disable;
        }
        remoteViews.setImageViewResource(R.id.iv_light_icon, resId);
    }

    final void setMobileDataIcon() {
        int resId;
        // The state is read again on every call, through the connectivityManager cached in the
        // constructor.
        if (BackgroundService.isMobileDataEnabled(connectivityManager)) {
            resId = R.drawable.dataconnect_enable;
        } else {
            resId = R.drawable.dataconnect_disable;
        }
        remoteViews.setImageViewResource(R.id.iv_data_icon, resId);
    }

    final void setWifiIcon() {
        // Reads the wifi enabled state from WifiManager each time this is called.
        boolean state = wifiManager.isWifiEnabled();
        remoteViews.setImageViewResource(R.id.iv_wifi_icon, 
        		state ? R.drawable.wifi_enable : R.drawable.wifi_disable);
    }
}
