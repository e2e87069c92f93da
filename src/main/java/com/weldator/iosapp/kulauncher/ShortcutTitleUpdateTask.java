/*
 * Background task that writes a shortcut's new title into its database row, matched by shortcut
 * id.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;

final class ShortcutTitleUpdateTask implements Runnable {
	final String title;
	final long shortcutId;
	final LauncherModel model;

	ShortcutTitleUpdateTask(LauncherModel model, String title, long id) {
		this.model = model;
		this.title = title;
		this.shortcutId = id;
	}

	@Override
	public final void run() {
		ContentValues cv = new ContentValues();
		// Only the title column changes; a missing id updates no rows and raises no error.
		cv.put("title", this.title);
		this.model.database.update("shortcuts", cv, "id = ?",
				new String[] { String.valueOf(this.shortcutId) });
	}
}
