/*
 * Waits off the main thread for every icon of a page to finish rendering, one column at a time
 * starting from the left or right edge. It then runs an optional onDone callback on the main
 * thread. The page is held weakly, and its asyncDrawJiggling slot is cleared both on completion
 * and on cancellation. done is set on every exit path of the background work.
 */
package com.weldator.iosapp.kulauncher;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

final class JigglePrepareTask extends AsyncTask {

	/**
	 * Runs at most once, after completion, and is then cleared; cancellation drops it without
	 * running it.
	 */
	public Runnable onDone;
	public boolean done;
	private DrawContext drawContext;
	private boolean leftToRight;
	private WeakReference pageRef;

	public JigglePrepareTask(SpringBoardPage page, DrawContext context, boolean fromLeft) {
		done = false;
		pageRef = new WeakReference(page);
		drawContext = context;
		leftToRight = fromLeft;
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
				// When leftToRight is false, columns are walked right to left: with 4 columns, col 0 maps
				// to column 3.
				int column = !leftToRight ? pageInstance.layoutConfig.columnCount - 1 - col : col;
				for (int row = 0; row < pageInstance.layoutConfig.rowCount; row++) {
					// Icons are stored row by row: with 4 columns, column 1 of row 2 is index 1 +
					// 4 * 2 = 9. Indexes past the icon count, as on a partly filled page, are
					// skipped.
					int index = column + pageInstance.layoutConfig.columnCount * row;
					if (index < pageInstance.icons.size()) {
						// Cancellation is checked before each cell, so a cancel stops the walk
						// between icon waits and still clears the draw context.
						if (isCancelled()) {
							done = true;
							drawContext.clear();
							drawContext = null;
							return null;
						}
						AppItem item = (AppItem) pageInstance.icons.get(index);
						if (item != null && item.bitmap == null) {
							pageInstance.iconLoader.awaitIconTask(item);
						}
					}
				}
			}

			drawContext.clear();
			drawContext = null;
			done = true;
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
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
