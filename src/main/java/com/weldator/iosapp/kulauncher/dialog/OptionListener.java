/*
 * Receives a picker choice: the dialog mode (or pendingIndex when the mode is 6) and the tapped
 * row.
 */
package com.weldator.iosapp.kulauncher.dialog;

public interface OptionListener
{

    public abstract void onOptionSelected(int dialogMode, int itemIndex);
}
