package com.weldator.iosapp.kulauncher.dialog;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's views and is stored as that row's tag. The byte constructor only delegates.
 */
final class OptionViewHolder
{

    private OptionViewHolder(OptionPickerDialog optionpickerdialog)
    {
        dialog = optionpickerdialog;
    }

    OptionViewHolder(OptionPickerDialog optionpickerdialog, byte byte0)
    {
        this(optionpickerdialog);
    }

    final OptionPickerDialog dialog;
    TextView labelView;
    ImageView selectorView;
    ImageView iconView;
    ImageView badgeView;
}
