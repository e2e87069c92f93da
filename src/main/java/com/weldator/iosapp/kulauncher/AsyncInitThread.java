/*
 * Background thread that fills the category map once, then marks loading done and clears the
 * running flag so no new loader is started.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;

final class AsyncInitThread extends Thread {

	final Context context;

	AsyncInitThread(String name, Context context) {
		super(name);
		this.context = context;
	}

	@Override
	public final void run() {
		synchronized (AppCategories.class) {
			// Returns without loading if a blocking caller has already finished, although
			// asyncInitRunning stays set in that case.
			if (AppCategories.initialized) {
				return;
			}
		}

		AppCategories.loadCategories(this.context);

		synchronized (AppCategories.class) {
			AppCategories.initialized = true;
			AppCategories.asyncInitRunning = false;
		}
	}
}
