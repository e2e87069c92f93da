package com.weldator.iosapp.kulauncher.hiddenapps;

import android.content.DialogInterface;

/**
 * Cancel button: discards the pending selection without hiding or showing any app.
 */
final class    CancelHiddenListener  implements DialogInterface.OnClickListener {

    /** The enclosing AppsToHidden object . */
    final AppsToHidden owner;

    /**
     * Instantiates a new cancel listener.
     *
     * @param parent the parent
     */
    CancelHiddenListener(AppsToHidden parent) {
        super();
        owner = parent;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Clearing first lets updateButton reflect the empty selection.
        owner.selectedApps.clear();
        owner.updateButton();
    }
}
