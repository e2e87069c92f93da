/*
 * Checks that a notification reaches the lock screen only when its app is still enabled in the
 * chooser. The test installs fake packages, then walks the screens in order: the settings row
 * opens the notification screen, that screen's switch sends the user to the system accessibility
 * settings, and a connected NotificationsService unlocks the app chooser. Unticking Chess in the
 * chooser and confirming is saved in state that AllAppNotificationChooseList.isAppNotifyEnabled
 * reads back. Two events are then fed straight into the service. The lock window, found among the
 * views registered with WindowManagerGlobal, must show only the Mail one.
 */
package com.weldator.iosapp.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weldator.common.view.CommonSecondItemLayout;
import com.weldator.iosapp.kulauncher.SampleApps;
import com.weldator.iosapp.lockscreen.notifications.NotificationsService;
import com.weldator.lockscreen.LockscreenActivity;
import com.weldator.lockscreen.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a TYPE_NOTIFICATION_STATE_CHANGED event with a package, one line of text and an empty
     * Notification as its parcelable data. It then calls the service's handler directly, so no
     * system accessibility dispatch is involved.
     */
    private static void post(NotificationsService service, String pkg, String text) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(pkg);
        event.getText().add(text);
        event.setParcelableData(new Notification());
        service.onAccessibilityEvent(event);
    }

    @Test
    public void onlyChosenAppsNotifyOnTheLockScreen() throws Exception {
        // Each row gives the package name at index 0 and the label at index 2; other columns are
        // not used here.
        for (String[] sample : SampleApps.APPS) {
            PackageInfo info = new PackageInfo();
            info.packageName = sample[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = sample[0];
            info.applicationInfo.nonLocalizedLabel = sample[2];
            // each app declares its own application class; the chooser lists its label
            info.applicationInfo.name = sample[0] + ".App";
            // Registering the package with the shadow package manager makes it visible to the
            // chooser when the chooser queries installed apps.
            Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        }
        // opened from the lock-screen settings' row, the screen starts nothing; the switch opens the
        // system screen, and coming back from it with the service still off starts nothing again
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_snsapp_noti_layout).performClick();
        ActivityController<LockShowSnsAppActivity> opened = Robolectric.buildActivity(LockShowSnsAppActivity.class,
                Shadows.shadowOf(settings).getNextStartedActivity()).setup();
        LockShowSnsAppActivity sns = opened.get();
        assertNull(Shadows.shadowOf(sns).getNextStartedActivity());
        // While the service is not connected, the row that opens the app chooser stays hidden.
        assertEquals(View.GONE, sns.findViewById(R.id.select_app_layout).getVisibility());
        ((CommonSecondItemLayout) sns.findViewById(R.id.showsnsapp_set_layout)).setChecked(true);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, Shadows.shadowOf(sns).getNextStartedActivity().getAction());
        // Pausing and resuming stands for coming back from the system screen; the service is still
        // off, so nothing may be launched again.
        opened.pause().resume();
        assertNull(Shadows.shadowOf(sns).getNextStartedActivity());

        NotificationsService service = Robolectric.buildService(NotificationsService.class).create().get();
        // onServiceConnected is protected in AccessibilityService, so the test calls it through
        // reflection; after this, a fresh notification screen launches nothing on its own.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        sns = Robolectric.buildActivity(LockShowSnsAppActivity.class).setup().get();
        assertNull(Shadows.shadowOf(sns).getNextStartedActivity());
        sns.findViewById(R.id.select_app_layout).performClick();
        assertEquals(AllAppNotificationChooseList.class.getName(),
                Shadows.shadowOf(sns).getNextStartedActivity().getComponent().getClassName());

        AllAppNotificationChooseList chooser = Robolectric.buildActivity(AllAppNotificationChooseList.class).setup().get();
        // The chooser fills its adapter asynchronously. This polls up to 50 times, 100 ms apart
        // (about 5 s of real time), and idles the main looper each round so posted results are
        // delivered.
        for (int i = 0; i < 50 && chooser.adapter == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        ListView list = (ListView) chooser.findViewById(R.id.notifi_app_list);
        int chess = -1;
        // Keeps the index of the last app whose label is Chess.
        for (int i = 0; i < chooser.appInfos.size(); i++) {
            if ("Chess".equals(((AppInfo) chooser.appInfos.get(i)).label)) {
                chess = i;
            }
        }
        // With a null convertView the adapter inflates a new row bound to that position, so
        // clicking its checkbox changes that entry's selection.
        View row = chooser.adapter.getView(chess, null, list);
        assertEquals("Chess", ((TextView) row.findViewById(R.id.notifi_app_item_name)).getText().toString());
        ((CheckBox) row.findViewById(R.id.notifi_app_item_selected)).performClick();
        chooser.findViewById(R.id.confirm_button).performClick();
        // Mail is still enabled although it was never touched, so apps start enabled and the
        // single click turned Chess off.
        assertFalse(AllAppNotificationChooseList.isAppNotifyEnabled(app, "com.example.chess"));
        assertTrue(AllAppNotificationChooseList.isAppNotifyEnabled(app, "com.example.mail"));

        // Building the lock screen attaches the LockFloatView window that shows posted
        // notifications.
        Robolectric.buildActivity(LockscreenActivity.class).setup();
        post(service, "com.example.mail", "New message");
        post(service, "com.example.chess", "Your move");
        ShadowLooper.idleMainLooper();
        // mViews is the private list of every view attached through the window manager; it is the
        // only place the floating lock window can be found.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        LinearLayout shown = null;
        for (View view : windows) {
            if (view instanceof LockFloatView) {
                shown = (LinearLayout) view.findViewById(R.id.lockscreen_notifications);
            }
        }
        assertNotNull(shown);
        // One child only: the Chess event was dropped, and the Mail line is prefixed with its
        // label and a colon.
        assertEquals(1, shown.getChildCount());
        assertEquals("Mail: New message", ((TextView) shown.getChildAt(0)).getText().toString());
    }
}
