/*
 * Routes plain button clicks and checkbox-style clicks to one three-argument onClick. Every method
 * does nothing by default, so a subclass overrides only what it needs.
 */
package com.weldator.common;

import android.content.DialogInterface;

/**
 * Listener of a confirm dialog. A button click is passed on to onClick(dialog, which, isChecked)
 * with isChecked false; subclasses override that method and onCancel.
 */
public class ConfirmDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		onClick(dialog, which, false);
	}

	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
	}

	public void onCancel(DialogInterface dialog) {
	}
}
