/*
 * Removes the tapped CleanDialog from its window manager and resets CleanDialog.showing to false.
 */
package com.weldator.dialog;

import android.view.View;

/**
 * Closes the clean result when it is tapped.
 */
final class CleanDialogCloseListener implements View.OnClickListener {
    final CleanDialog dialog;

    CleanDialogCloseListener(CleanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.windowManager.removeView(dialog);
        CleanDialog.showing = false;
    }
}
