/*
 * Opens the confirmation for the picked apps; OK runs ApplyHiddenListener and Cancel runs
 * CancelHiddenListener, both on the same AppsToHidden.
 */
package com.weldator.iosapp.kulauncher.hiddenapps;

import android.app.AlertDialog;
import android.view.View;

import com.weldator.iosapp.kulauncher.R;

/**
 * The apply button asks before the picked apps are hidden or shown.
 */
final class ApplyClickListener implements View.OnClickListener {
    final AppsToHidden owner;

    ApplyClickListener(AppsToHidden owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The owner activity serves as the dialog's context, and the pick is left as it is here.
        new AlertDialog.Builder(owner)
                .setTitle(R.string.hidden_apps_title)
                .setMessage(R.string.hidden_apps_confirm)
                .setPositiveButton(android.R.string.ok, new ApplyHiddenListener(owner))
                .setNegativeButton(android.R.string.cancel, new CancelHiddenListener(owner))
                .show();
    }
}
