/*
 * Click listener for the effect grid's cancel button; it dismisses its EffectPickerDialog and
 * reports no selection.
 */
package com.weldator.iosapp.kulauncher.dialog;

import android.view.View;

final class GridCloseListener
    implements android.view.View.OnClickListener
{

    GridCloseListener(EffectPickerDialog pickerDialog)
    {
        dialog = pickerDialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    final EffectPickerDialog dialog;
}
