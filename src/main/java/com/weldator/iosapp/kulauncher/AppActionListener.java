/*
 * Routes the choice made in an app's action dialog to the matching operation on the activity held
 * by the edit screen.
 */
package com.weldator.iosapp.kulauncher;

import android.content.DialogInterface;

final class AppActionListener implements
		DialogInterface.OnClickListener {

	final AppItem item;
	final ItemEditActivity outer;

	AppActionListener(ItemEditActivity outer, AppItem item) {
		this.outer = outer;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		// Dialog rows map by index: 0 opens the system settings, 1 uninstalls and 2 stops the app;
		// any other index is ignored.
		switch (which) {
		case 0:
			this.outer.activity.showSysSettingDialog(item);
			break;
		case 1:
			this.outer.activity.uninstallApp(item);
			break;
		case 2:
			this.outer.activity.stopApp(item);
			break;
		}
	}
}
