/*
 * Draws a page's back buffer off the main thread, reaching the page through a weak reference, then
 * clears that page's asyncDraw slot on the main thread.
 */
package com.weldator.iosapp.kulauncher;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

final class BackBufferDrawTask extends AsyncTask {
	final SpringBoardPage page;
	private WeakReference pageRef;

	public BackBufferDrawTask(final SpringBoardPage page, final SpringBoardPage refBase) {
		super();
		this.page = page;
		this.pageRef = new WeakReference(refBase);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		SpringBoardPage pageRef = (SpringBoardPage)this.pageRef.get();
		if (pageRef != null) {
			// An OutOfMemoryError while drawing is swallowed, so the task still completes and
			// onPostExecute still clears the slot.
			try {
				pageRef.drawBackBuffer();
			} catch (OutOfMemoryError e) {
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		final SpringBoardPage pageRef = (SpringBoardPage)this.pageRef.get();
		if (pageRef != null) {
			pageRef.asyncDraw.set(null);
		}
	}
}
