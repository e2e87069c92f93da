/*
 * Toggles the tapped app in the AppsToHidden pick set, then refreshes the apply button and the
 * picked grid.
 */
package com.weldator.iosapp.kulauncher.hiddenapps;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an app of the list picks it for the next apply, or drops it from the pick.
 */
final class AppPickListener implements AdapterView.OnItemClickListener {
    final AppsToHidden owner;

    AppPickListener(AppsToHidden owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object app = parent.getItemAtPosition(position);
        // Vector.remove returns false when the app was not picked, which is the case that adds it,
        // so a second tap undoes the first.
        if (!owner.selectedApps.remove(app)) {
            owner.selectedApps.add(app);
        }
        owner.updateButton();
    }
}
