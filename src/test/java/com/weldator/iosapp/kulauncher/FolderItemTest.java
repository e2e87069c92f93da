/*
 * Builds FolderItems directly, without Home, and checks how slot indices, ranks and counts hold up
 * when some slots stay null: lookup by package and class name, insertion by rank, appending by
 * index, clearing, and the slot chosen for an unranked app.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A folder padded with empty slots still finds, takes and lets go of its apps, and can be kept in hashed sets. */
@RunWith(RobolectricTestRunner.class)
public class FolderItemTest {
    @Test
    public void findsAnAppPastEmptySlotsAndHashesByItsId() {
        FolderItem folder = new FolderItem();
        folder.folderId = 7;
        AppItem app = new AppItem();
        app.intent = new Intent().setComponent(new ComponentName("com.example.mail", "com.example.mail.MailActivity"));
        folder.setItemAt(2, app);
        // findItem takes the package and class name as an Object array; slots 0 and 1 are empty,
        // so the search has to step past nulls to reach slot 2.
        assertSame(app, folder.findItem(new Object[] {"com.example.mail", "com.example.mail.MailActivity"}));
        HashSet<AppItem> folders = new HashSet<AppItem>();
        folders.add(folder);
        assertTrue(folders.contains(folder));
    }

    private static AppItem ranked(int rank) {
        AppItem app = new AppItem();
        app.folderRank = rank;
        return app;
    }

    @Test
    public void takesAnAppAtARankOrAnIndexPastEmptySlotsAndClears() {
        FolderItem folder = new FolderItem();
        AppItem later = ranked(2);
        folder.setItemAt(0, ranked(0));
        folder.setItemAt(2, later);
        AppItem added = ranked(1);
        folder.insertItemAtRank(1, added);
        assertTrue(added == folder.getItem(1));
        // Ranks 0 and 2 leave a gap at 1, yet the app at rank 2 still moves up, so insertion
        // shifts later ranks rather than only filling the gap.
        assertEquals(3, later.folderRank);
        AppItem last = ranked(4);
        // An index equal to getCount() puts the app one past the end, so it becomes the last item.
        folder.replaceItemAt(folder.getCount(), last);
        assertTrue(last == folder.getItem(folder.getCount() - 1));
        folder.clearBitmaps();
        assertEquals(0, folder.getCount());
    }

    @Test
    public void anAppFillingAGapAfterAFullPageStartsTheNextPage() {
        FolderItem folder = new FolderItem();
        for (int rank = 0; rank <= 8; rank++) {
            folder.addItem(ranked(rank));
        }
        folder.addItem(ranked(11));
        // Ranks 0 to 8 fill nine slots and rank 11 leaves 9 and 10 empty; the unranked app is
        // expected at 10, not at the first gap 9.
        assertEquals(10, folder.insertItem(ranked(-1)));
    }
}
