/*
 * Checks that the gesture settings list saves a chosen action and shows it again in a freshly
 * built screen. layout sizes a ListView so its adapter can build row views, and summary reads one
 * row's summary text through it.
 */
package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.GestureConstants;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GestureSettingActivityTest
{
    private static ListView layout(ListView list)
    {
        // Without a measure and layout pass the list has no size, and getView would build rows for
        // a zero-sized parent.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String summary(GestureSettingActivity activity, int row)
    {
        ListView list = layout((ListView) activity.findViewById(R.id.gesture_setting_list));
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.gesture_preference_summary)).getText().toString();
    }

    @Test
    public void lastActionIsStoredAs100AndShownAgainOnReopening()
    {
        Robolectric.buildActivity(Home.class).setup();
        GestureSettingActivity activity = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        // Row 0 starts with Search as its summary.
        assertEquals("Search", summary(activity, 0));
        ListView list = layout((ListView) activity.findViewById(R.id.gesture_setting_list));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ListView options = layout((ListView) ShadowDialog.getLatestDialog().findViewById(2131230847));
        // Option 5 in the dialog is stored as the value 100 under the first gesture key, in the
        // conf_gesture_setting preferences.
        options.performItemClick(options.getAdapter().getView(5, null, options), 5, 5);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(100, activity.getSharedPreferences("conf_gesture_setting", 0).getInt(GestureConstants.FIRST_GESTURE_KEY, -1));

        GestureSettingActivity reopened = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        // The reopened screen reads the stored 100 and shows None, while row 1 keeps Notification
        // bar.
        assertEquals("None", summary(reopened, 0));
        assertEquals("Notification bar", summary(reopened, 1));
    }
}
