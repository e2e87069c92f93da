/*
 * Sends the bind broadcast to the app's own push receiver, then checks the stored tag set. A
 * channel tag and the current version tag are added, an older version tag is removed, and an
 * unrelated tag is kept. Before the broadcast, the device id setting is filled in and the
 * phone-state permission is withheld.
 */
package com.weldator.iosapp.kulauncher.push;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.push.client.receiver.PushMessageReceiver;
import com.weldator.iosapp.kulauncher.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest
{
    @Test
    public void bindSetsChannelAndVersionTagsAndDropsOldVersions()
    {
        Context app = RuntimeEnvironment.getApplication();
        // As on current Android: the wifi address is a fixed stand-in and the device id is not the app's to read.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d1e0a2b9c3f4e8c");
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        app.getSharedPreferences("push_tags", Context.MODE_PRIVATE).edit()
                .putStringSet("tags", new HashSet<String>(Arrays.asList("v0.9", "news"))).commit();
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_BIND).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Set<String> tags = app.getSharedPreferences("push_tags", Context.MODE_PRIVATE).getStringSet("tags", null);
        assertEquals(new HashSet<String>(Arrays.asList("C_CHANNEL", "v" + Application.getVersionName(), "news")), tags);
    }
}
