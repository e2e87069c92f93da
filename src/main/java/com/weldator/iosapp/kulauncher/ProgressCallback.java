/*
 * Handles the import dialog's buttons: confirm and every choice dismiss the dialog, and only
 * choice 3 also starts a mode 0 HomeAppLoader.
 */
package com.weldator.iosapp.kulauncher;

import com.weldator.iosapp.kulauncher.dialog.ConfirmListener;

final class ProgressCallback implements ConfirmListener {

	final FirstLayoutListener owner;

	ProgressCallback(
			FirstLayoutListener owner) {
		this.owner = owner;
	}

	public final void onConfirm() {
		Home.dismissImportDialog(this.owner.home);
	}

	public final void onChoose(int choice) {
		Home.dismissImportDialog(this.owner.home);
		if (choice == 3) {
			this.owner.home.appLoader = new HomeAppLoader(
					this.owner.home, this.owner.home,
					0);
			this.owner.home.appLoader.execute();
		}
	}
}
