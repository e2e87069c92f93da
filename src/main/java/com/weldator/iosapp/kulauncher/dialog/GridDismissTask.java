/*
 * Runnable that dismisses an EffectPickerDialog; it is posted 100 ms after a handled grid tap.
 */
package com.weldator.iosapp.kulauncher.dialog;

final class GridDismissTask
    implements Runnable
{

    GridDismissTask(EffectPickerDialog pickerDialog)
    {
        dialog = pickerDialog;
    }

    @Override
    public final void run()
    {
        dialog.dismiss();
    }

    final EffectPickerDialog dialog;
}
