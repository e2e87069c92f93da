/*
 * Checks the status notification that BackgroundService posts once it is told to start it. Each
 * battery broadcast rebuilds the notification, and its remote views are inflated here to read the
 * level text and sample pixels of the drawn battery icon. Native graphics mode makes the bitmap
 * hold real drawn pixels.
 */
package com.weldator.iosapp.kulauncher.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.BackgroundService;
import com.weldator.iosapp.kulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusNotificationTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    private View battery(int level, int status)
    {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status);
        // The level and status extras go through a real broadcast, so the service's receiver
        // handles them.
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = Shadows.shadowOf(manager).getNotification(5541);
        assertNotNull(notification);
        // The remote views are applied into a throwaway parent, so the real TextView and ImageView
        // can be queried.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private static int pixel(View views, float y)
    {
        Bitmap icon = ((BitmapDrawable) ((ImageView) views.findViewById(R.id.iv_battery_icon)).getDrawable()).getBitmap();
        // Samples the icon's centre column at a fraction of its height, where 0 is the top, so a
        // larger y is nearer the bottom.
        return icon.getPixel(icon.getWidth() / 2, (int) (icon.getHeight() * y));
    }

    @Test
    public void batteryIconFillsFromTheBottomAndTurnsRedBelowFifteen()
    {
        Intent start = new Intent().putExtra("control", "startNotification");
        // The control extra makes the service start the notification before any battery update
        // arrives.
        Robolectric.buildService(BackgroundService.class, start).create().startCommand(0, 1);

        View views = battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("40%", ((TextView) views.findViewById(R.id.tv_battery_level)).getText().toString());
        // At 40%, a point 90% of the way down lies inside the green fill. A point 30% down lies
        // above the fill, in the empty colour. This shows the fill rises from the bottom.
        assertEquals(Color.rgb(60, 170, 80), pixel(views, 0.9f));
        assertEquals(Color.rgb(230, 230, 230), pixel(views, 0.3f));

        views = battery(10, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("10%", ((TextView) views.findViewById(R.id.tv_battery_level)).getText().toString());
        // At 10%, below fifteen, the fill near the bottom turns red.
        assertEquals(Color.rgb(210, 50, 50), pixel(views, 0.95f));

        // A cancel broadcast without command 0 leaves the notification in place.
        app.sendBroadcast(new Intent("com_weldator_action_cancel_notification"));
        ShadowLooper.idleMainLooper();
        assertNotNull(Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(5541));
    }
}
