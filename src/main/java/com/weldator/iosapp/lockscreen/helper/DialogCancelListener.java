/*
 * Wraps a ConfirmDialogListener so that cancelling a dialog also clears LockScreenHelper's shared
 * currentDialog before the wrapped callback runs.
 */
package com.weldator.iosapp.lockscreen.helper;

import android.content.DialogInterface;

import com.weldator.common.ConfirmDialogListener;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ConfirmDialogListener listener;

    public DialogCancelListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        LockScreenHelper.currentDialog = null;
        listener.onCancel(dialog);
    }
}
