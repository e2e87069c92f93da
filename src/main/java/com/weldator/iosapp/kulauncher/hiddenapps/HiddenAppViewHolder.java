/*
 * Holds the name and icon views of one hidden-apps row, plus a link to the adapter that built it.
 */
package com.weldator.iosapp.kulauncher.hiddenapps;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of HiddenAppsAdapter.
 */
final class HiddenAppViewHolder {
    final HiddenAppsAdapter owner;
    TextView nameText;
    ImageView iconImage;

    HiddenAppViewHolder(HiddenAppsAdapter owner, byte unused) {
        this.owner = owner;
    }
}
