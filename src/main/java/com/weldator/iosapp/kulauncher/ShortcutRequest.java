package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;

/**
 * A shortcut asked for by an install-shortcut broadcast: its title, the intent it starts and its
 * icon.
 */
final class ShortcutRequest {
    String title;
    Intent intent;
    Bitmap icon;

    /** Null when the broadcast names no intent to start. */
    static ShortcutRequest fromIntent(Intent data) {
        Parcelable target = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (!(target instanceof Intent)) {
            return null;
        }
        ShortcutRequest info = new ShortcutRequest();
        info.intent = (Intent) target;
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Parcelable icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        if (icon instanceof Bitmap) {
            info.icon = (Bitmap) icon;
        }
        return info;
    }
}
