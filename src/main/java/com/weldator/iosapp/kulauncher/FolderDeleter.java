/*
 * Deletes a set of folder rows with one statement whose id list is built once, in the constructor.
 */
package com.weldator.iosapp.kulauncher;

import java.util.HashSet;
import java.util.Iterator;

final class FolderDeleter implements Runnable {
    private String idList;
    final LauncherModel model;

    FolderDeleter(LauncherModel model, HashSet folderIds) {
        String sql = null;
        this.model = model;
        StringBuilder sb = new StringBuilder(folderIds.size() * 3);
        Iterator iterator = folderIds.iterator();
        while (iterator.hasNext())
            sb.append(((Long)iterator.next()).longValue()).append(',');
        // Drops the trailing comma, so ids 3 and 7 give "3,7" in set order; an empty set leaves
        // idList null and run does nothing.
        if (sb.length() != 0)
            sql = sb.deleteCharAt(sb.length() - 1).toString();
        this.idList = sql;
    }

    @Override
    public final void run() {
        if (this.idList != null)
            this.model.database.execSQL("delete from folders where id in (" + this.idList + ")");
    }
}
