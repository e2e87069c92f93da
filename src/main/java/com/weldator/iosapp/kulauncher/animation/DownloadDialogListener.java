/*
 * Handles the confirm button of the download prompt. It starts the download, then saves
 * recommendstate 1 into the item's shortcut intent through the model.
 */
package com.weldator.iosapp.kulauncher.animation;

import android.content.DialogInterface;

final class DownloadDialogListener implements DialogInterface.OnClickListener {
	final RecommendItem item;
	
	DownloadDialogListener(RecommendItem recommendItem){
		item = recommendItem;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		item.trackStartDownload();
		item.intent.putExtra("recommendstate", 1);
		item.model.setShortcutIntent(item.id, item.intent);
	}
}
