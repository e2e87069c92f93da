/*
 * Runnable that dismisses its OptionPickerDialog; onItemClick posts it with a 100 ms delay after a
 * tap.
 */
package com.weldator.iosapp.kulauncher.dialog;

final class DismissTask
    implements Runnable
{

    DismissTask(OptionPickerDialog pickerDialog)
    {
        dialog = pickerDialog;
    }

    @Override
    public final void run()
    {
        dialog.dismiss();
    }

    final OptionPickerDialog dialog;
}
