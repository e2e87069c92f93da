package com.weldator.iosapp.kulauncher;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Waits for every missing icon bitmap on the page, column by column. done is set on every exit
 * path.
 */
final class JigglePrepareTask extends AsyncTask {

	public Runnable onDone;
	public boolean done;
	private DrawContext callback;
	private boolean dir;
	private WeakReference pageRef;

	public JigglePrepareTask(SpringBoardPage page, DrawContext dc, boolean flag) {
		done = false;
		pageRef = new WeakReference(page);
		callback = dc;
		dir = flag;
	}

	@Override
	protected final void onCancelled() {
		onDone = null;
		done = true;

		SpringBoardPage pageInstance = (SpringBoardPage) pageRef.get();
		if (pageInstance != null) {
			pageInstance.asyncDrawJiggling.set(null);
		}
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		SpringBoardPage pageInstance = (SpringBoardPage) pageRef.get();
		if (pageInstance == null) {
			done = true;
		} else {
			// walk the columns in the requested direction
			for (int col = 0; col < pageInstance.layoutConfig.columnCount; col++) {
				// When dir is false, columns are walked right to left: with 4 columns, col 0 maps
				// to column 3.
				int column = !dir ? pageInstance.layoutConfig.columnCount - 1 - col : col;
				for (int row = 0; row < pageInstance.layoutConfig.rowCount; row++) {
					// Row-major index: column 2, row 1 with 4 columns gives 6. Slots past the end
					// of the icon list are skipped.
					int index = column + pageInstance.layoutConfig.columnCount * row;
					if (index < pageInstance.icons.size()) {
						// Cancellation is checked before each icon, so a cancel takes effect
						// before the next render wait.
						if (isCancelled()) {
							done = true;
							callback.clear();
							callback = null;
							return null;
						}
						AppItem item = (AppItem) pageInstance.icons.get(index);
						if (item != null && item.bitmap == null) {
							IconRenderer renderer = pageInstance.iconLoader;
							renderer.awaitIconTask(item);
						}
					}
				}
			}

			callback.clear();
			callback = null;
			done = true;
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		// onDone runs at most once. onCancelled drops it, so it never runs after a cancel.
		if (onDone != null) {
			onDone.run();
			onDone = null;
		}
		SpringBoardPage pageInstance = (SpringBoardPage) pageRef.get();
		if (pageInstance != null) {
			pageInstance.asyncDrawJiggling.set(null);
		}
	}
}
