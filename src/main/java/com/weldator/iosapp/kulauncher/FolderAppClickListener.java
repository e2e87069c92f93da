/*
 * Handles taps in the folder management list by opening ActivityAppManagement for a result. Row 0
 * opens it in mode 2 with request code 1. Every other row stores its folder on the Application as
 * managedFolder and opens mode 3 with request code 2.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class FolderAppClickListener implements AdapterView.OnItemClickListener {
	
	final ActivityFolderManagement activity;

	FolderAppClickListener(
			ActivityFolderManagement activityFolderManagement) {
		this.activity = activityFolderManagement;
	}

	public final void onItemClick(AdapterView<?> adapterView, View clickedView,
			int position, long id) {
		if (position == 0) {
			Intent intent = new Intent(this.activity,
					ActivityAppManagement.class);
			intent.putExtra("mode", 2);
			this.activity.startActivityForResult(intent, 1);
			return;
		}
		// Row 0 has no adapter item, so rows are offset by one; row 3, for example, reads adapter
		// item 2.
		FolderItem folderInfo = (FolderItem) this.activity.folderAdapter
				.getItem(position - 1);
		((Application) this.activity.getApplication()).managedFolder = folderInfo;
		Intent intent = new Intent(this.activity,
				ActivityAppManagement.class);
		intent.putExtra("mode", 3);
		this.activity.startActivityForResult(intent, 2);
	}
}
