/*
 * Holds the four child views of one option row so OptionAdapter can rebind a recycled row without
 * repeating its findViewById lookups.
 */
package com.weldator.iosapp.kulauncher.dialog;

import android.widget.ImageView;
import android.widget.TextView;

final class OptionViewHolder
{

    private OptionViewHolder(OptionPickerDialog pickerDialog)
    {
        dialog = pickerDialog;
    }

    /**
     * The byte argument is ignored; this package-visible constructor only forwards to the private
     * one.
     */
    OptionViewHolder(OptionPickerDialog pickerDialog, byte unused)
    {
        this(pickerDialog);
    }

    final OptionPickerDialog dialog;
    TextView labelView;
    ImageView selectorView;
    ImageView iconView;
    ImageView badgeView;
}
