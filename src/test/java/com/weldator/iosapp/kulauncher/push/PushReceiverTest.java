package com.weldator.iosapp.kulauncher.push;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.push.client.receiver.PushMessageReceiver;
import com.weldator.iosapp.kulauncher.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        app.getSharedPreferences("push_tags", Context.MODE_PRIVATE).edit()
                .putStringSet("tags", new HashSet<String>(Arrays.asList("v0.9", "news"))).commit();
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_BIND).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Set<String> tags = app.getSharedPreferences("push_tags", Context.MODE_PRIVATE).getStringSet("tags", null);
        assertEquals(new HashSet<String>(Arrays.asList(Application.getChannel(), "v" + Application.getVersionName(), "news")), tags);
    }
}
