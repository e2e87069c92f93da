/*
 * Background task that stores a shortcut's new launch intent in its database row.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;
import android.content.Intent;

final class ShortcutIntentUpdateTask implements Runnable {
	final Intent intent;
	final long id;
	final LauncherModel model;

	ShortcutIntentUpdateTask(LauncherModel model, Intent intent, long id) {
		this.model = model;
		this.intent = intent;
		this.id = id;
	}

	@Override
	public final void run() {
		ContentValues cv = new ContentValues();
		// The intent is stored as the URI string from toUri(0), and the row is matched by shortcut
		// id.
		cv.put("intent", this.intent.toUri(0));

		this.model.database.update("shortcuts", cv, "id = ?",
				new String[] { String.valueOf(this.id) });
	}
}
