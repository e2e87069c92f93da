/*
 * Callbacks from ConfirmDialog: onConfirm after OK, and onChoose with the dialog's mode after
 * Cancel.
 */
package com.weldator.iosapp.kulauncher.dialog;

public interface ConfirmListener
{

    public abstract void onConfirm();

    public abstract void onChoose(int chosenMode);
}
