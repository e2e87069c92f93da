/*
 * Click listener for the option picker's cancel button; it dismisses the OptionPickerDialog it was
 * built with and reports no choice.
 */
package com.weldator.iosapp.kulauncher.dialog;

import android.view.View;

final class CloseButtonListener
    implements android.view.View.OnClickListener
{

    CloseButtonListener(OptionPickerDialog pickerDialog)
    {
        dialog = pickerDialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    final OptionPickerDialog dialog;
}
