/*
 * Renders the missing icon bitmaps of a page in the background. Each entry without a bitmap is
 * queued on the launcher page's icon renderer: plain items first in page order, then folders
 * sorted by item count. The task then blocks on every returned future in submission order, and
 * onPostExecute invalidates the page. The page whose icons are read and the page whose renderer is
 * used are passed in separately.
 */
package com.weldator.iosapp.kulauncher;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

final class IconPreloadTask extends AsyncTask {
	final SpringBoardPage launcherPage;
	private SpringBoardPage page;

	@Override
	protected final Object doInBackground(Object[] params) {
		return preloadIcons();
	}

	@Override
	protected final void onPostExecute(Object unused) {
		page.invalidate();
	}

	@Override
	protected final void onProgressUpdate(Object[] params) {
		// Redraws are posted only while the launcher page is visible, so off-screen pages are not
		// redrawn on progress.
		if (launcherPage.home.isPageVisible(launcherPage)) {
			page.postInvalidate();
		}
	}

	public IconPreloadTask(SpringBoardPage launcher, SpringBoardPage page) {
		super();
		this.launcherPage = launcher;

		this.page = page;
	}

	private Void preloadIcons() {
		int i = 0;
		Vector folders = new Vector();
		ArrayList futures = new ArrayList(20);
		Object pageItem;
		Vector icons = (Vector) page.getIcons();
		int j = 0;
		while (j < icons.size()) {
			pageItem = icons.get(j);
			// Every non-null entry is cast to AppItem before the folder check, so each entry must
			// be an AppItem or a subtype of it.
			if (pageItem != null && ((AppItem) (pageItem)).bitmap == null) {
				if (pageItem instanceof FolderItem) {
					folders.add(pageItem);
				} else {
					IconRenderer renderer = launcherPage.iconLoader;
					futures.add(renderer.submitIconTask(((AppItem) (pageItem))));
				}
			}
			j++;
		}

		// folders are rendered last, ordered by their item count
		if (!folders.isEmpty()) {
			// Example: folders holding 5, 2 and 9 items are submitted in the order 2, 5, 9.
			Collections.sort(folders, new IconOrderComparator(this));
			for (; i < folders.size(); i++) {
				AppItem item = (AppItem)folders.get(i);
				if (item != null && item.bitmap == null) {
					IconRenderer renderer = launcherPage.iconLoader;
					futures.add(renderer.submitIconTask(item));
				}
			}

		}
		Iterator iterator = futures.iterator();
		do {
			if (!iterator.hasNext()) {
				return null;
			}
			Future future = (Future) iterator.next();
			try {
				// Waiting on each future keeps doInBackground running until every submitted render
				// has finished. An interruption or a failed render is printed, and the loop moves
				// on to the next future.
				future.get();
			} catch (InterruptedException interruption) {
				interruption.printStackTrace();
			} catch (ExecutionException failure) {
				failure.printStackTrace();
			}
		} while (true);
	}

	public final boolean isPending() {
		return getStatus() == AsyncTask.Status.PENDING;
	}
}
