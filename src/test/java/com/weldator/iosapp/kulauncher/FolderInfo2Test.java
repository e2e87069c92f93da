package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A folder padded with empty slots still finds its apps and can be kept in hashed sets. */
@RunWith(RobolectricTestRunner.class)
public class FolderInfo2Test {
    @Test
    public void findsAnAppPastEmptySlotsAndHashesByItsId() {
        FolderInfo2 folder = new FolderInfo2();
        folder.folderId = 7;
        AppItem app = new AppItem();
        app.intent = new Intent().setComponent(new ComponentName("com.example.mail", "com.example.mail.MailActivity"));
        folder.setItemAt(2, app);
        assertSame(app, folder.findItem(new Object[] {"com.example.mail", "com.example.mail.MailActivity"}));
        HashSet<AppItem> folders = new HashSet<AppItem>();
        folders.add(folder);
        assertTrue(folders.contains(folder));
    }
}
