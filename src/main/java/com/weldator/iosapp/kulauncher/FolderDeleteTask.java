/*
 * Database task that deletes one folder row and moves every application in that folder back to the
 * top level (folder -1).
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;

final class FolderDeleteTask implements Runnable {
	final long folderId;
	final LauncherModel model;

	FolderDeleteTask(LauncherModel model, long folderId) {
		this.model = model;
		this.folderId = folderId;
	}

	@Override
	public final void run() {
		// The same id argument serves both statements: it matches the folder row's id and the
		// applications' folder column.
		String[] args = { String.valueOf(this.folderId) };
		this.model.database.delete("folders", "id = ?", args);

		ContentValues contentvalues = new ContentValues(1);
		contentvalues.put("folder", Integer.valueOf(-1));

		this.model.database.update("applications", contentvalues,
				"folder = ?", args);
	}
}
