/*
 * A warning dialog that cannot be cancelled; its OK button stays disabled until the read checkbox
 * is ticked. OK reports BUTTON_POSITIVE to the listener given at construction and then dismisses
 * the dialog. Cancel dismisses it and then calls the listener stored by setOnCancelListener, which
 * is overridden to keep the listener here instead of passing it to Dialog. After either button,
 * both listeners are dropped, so later clicks call nothing.
 */
package com.weldator.iosapp.lockscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.weldator.lockscreen.R;

public final class WarningDialog extends Dialog implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private DialogInterface.OnCancelListener cancelListener;
	private DialogInterface.OnClickListener clickListener;
	private Button okButton;
	private Button cancelButton;
	private CheckBox readCheckBox;

	public WarningDialog(Context context,
                         DialogInterface.OnClickListener listener) {
		super(context, R.style.lockscreen_Dialog);
		setContentView(R.layout.lockscreen_devicemanager_dialog_layout);
		// The back key and outside touches cannot close the dialog, so only the two buttons end
		// it.
		setCancelable(false);
		clickListener = listener;
		okButton = ((Button) findViewById(R.id.lockscreen_ok));
		okButton.setOnClickListener(this);
		okButton.setEnabled(false);
		cancelButton = ((Button) findViewById(R.id.lockscreen_cancel));
		cancelButton.setOnClickListener(this);
		readCheckBox = ((CheckBox) findViewById(R.id.dm_warning_read_check));
		readCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	public final void onClick(View v) {
		if (v == okButton) {
			if (clickListener != null) {
				clickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			}
			dismiss();
		} else if (v == cancelButton) {
			dismiss();
			if (cancelListener != null) {
				cancelListener.onCancel(this);
			}
		} else {
			// Clicks from any other view keep both listeners.
			return;
		}

		cancelListener = null;
		clickListener = null;
	}

	@Override
	public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		cancelListener = listener;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Follows the checkbox both ways, so unticking it disables OK again.
		okButton.setEnabled(isChecked);
	}
}
