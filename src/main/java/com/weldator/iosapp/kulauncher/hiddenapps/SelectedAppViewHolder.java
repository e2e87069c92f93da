/*
 * Holds the name, icon and check-mark views of one row in the selected-apps list, with a link to
 * its adapter.
 */
package com.weldator.iosapp.kulauncher.hiddenapps;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of SelectedAppsAdapter.
 */
final class SelectedAppViewHolder {
    final SelectedAppsAdapter owner;
    TextView nameText;
    ImageView iconImage;
    ImageView checkImage;

    SelectedAppViewHolder(SelectedAppsAdapter owner, byte unused) {
        this.owner = owner;
    }
}
