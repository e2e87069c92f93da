/*
 * Inserts a shortcut row under its preassigned id with the intent as a URI string for
 * DatabaseLoader to parse; location and folder get the default -1.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;
import android.util.Log;

import com.weldator.common.BitmapUtils;

final class ShortcutInserter implements Runnable {
    private ShortcutInfo shortcut;
    final LauncherModel model;

    ShortcutInserter(LauncherModel model, ShortcutInfo shortcut) {
        this.model = model;
        this.shortcut = shortcut;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues();
        values.put("id", this.shortcut.id);
        values.put("title", this.shortcut.title);
        // The icon column is NOT NULL, so a missing bitmap is stored as an empty byte array.
        if (this.shortcut.icon != null)
            values.put("icon", BitmapUtils.toBytes(this.shortcut.icon));
        else
            values.put("icon", new byte[0]);
        values.put("intent", this.shortcut.intent.toUri(0));
        if (this.model.database.insert("shortcuts", null, values) != this.shortcut.id)
            Log.e("DB", "creating shortcut id doesn't match our id");
    }
}
