/*
 * Dialog button handler that renames the edited item from the text field and saves the title
 * through the model.
 */
package com.weldator.iosapp.kulauncher;

import android.content.DialogInterface;
import android.widget.EditText;

final class RenameClickListener implements DialogInterface.OnClickListener {
    final ItemEditActivity activity;
    final EditText input;

    RenameClickListener(ItemEditActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String title = this.input.getText().toString().trim();
        // Whitespace is trimmed first, so " Mail " becomes "Mail"; blank input changes nothing and
        // sets no result.
        if (title.length() != 0) {
            this.activity.item.title = title;
            this.activity.item.labelFitted = false;
            this.activity.model.setAppTitle(this.activity.item.getPackageName(), this.activity.item.getClassName(), title);
            this.activity.setResult(1);
        }
    }
}
