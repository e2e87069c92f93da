/*
 * Holds the icon, name and checkbox of one chooser row, so a reused row needs no fresh view
 * lookups.
 */
package com.weldator.iosapp.lockscreen;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child views of one chooser row, kept as the row's tag.
 */
final class AppViewHolder {
    ImageView icon;
    TextView name;
    CheckBox checkBox;

    AppViewHolder(byte unused) {
    }
}
