/*
 * Holds the Home that the preview tools panel acts through; openToolbox builds an intent for
 * AllToolsActivity with the new-task flag and starts it from that Home.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;

import com.weldator.iosapp.kulauncher.notification.AllToolsActivity;

/**
 * The tools of the preview mode's tools panel.
 */
final class ToolsController {
    final Home home;

    ToolsController(Home home) {
        this.home = home;
    }

    /** Opens the toolbox (all tools). */
    final void openToolbox() {
        Intent intent = new Intent(home, AllToolsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.startActivity(intent);
    }
}
