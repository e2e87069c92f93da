/*
 * When the import dialog is cancelled, dismisses it through Home and starts a new HomeAppLoader in
 * mode 0, the same plain load used when no import is offered.
 */
package com.weldator.iosapp.kulauncher;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {

	final FirstLayoutListener owner;

	CancelDialogListener(
			FirstLayoutListener firstLayoutListener) {
		this.owner = firstLayoutListener;
	}

	public final void onCancel(DialogInterface dialog) {
		Home.dismissImportDialog(this.owner.home);
		this.owner.home.appLoader = new HomeAppLoader(
				this.owner.home, this.owner.home,
				0);
		this.owner.home.appLoader.execute();
	}
}
