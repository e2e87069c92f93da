package com.weldator.iosapp.kulauncher;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

/**
 * {@code LoadItemsTask} writes the items of the SpringBoard pages, including
 * the contents of their folders, to the model.
 *
 */
final class LoadItemsTask extends
		AsyncTask<Void, Object, Void> {

	private WeakReference homeRef;

	/**
	 * The items of each page.
	 */
	private Vector items;

	/**
	 * items is read from Home on the caller's thread. After that the task holds Home only weakly.
	 */
	public LoadItemsTask(Home home) {
		this.items = new Vector();
		this.homeRef = new WeakReference(home);
		this.items = home.getPageItems();
	}

	@Override
	protected final Void doInBackground(Void[] params) {

		Home home = (Home) homeRef.get();
		if (home == null) {
			return null;
		}

		// The model is reset before the pages are written again.
		home.model.beginTransaction();

		// Add the items to the model, page by page
		for (int i = 0; i < items.size(); i++) {
			// the items in each page
			Vector pageItems = (Vector) items.get(i);

			for (int j = 0; j < pageItems.size(); j++) {
				// stop when the task is cancelled
				if (isCancelled()) {
					// On cancel the batch is cleared without a flush.
					home.model.transaction = null;
					return null;
				}

				AppItem appItem = (AppItem) pageItems.get(j);
				if (appItem != null) {

					if (appItem instanceof FolderItem) {
						FolderItem folder = (FolderItem) appItem;
						// Removing shifts the later items left, so j steps back to revisit the
						// same index. The dropped folder takes no position.
						if (folder.getCount() == 0) {
							// empty folders are dropped
							pageItems.remove(folder);
							home.model.removeFolder(folder);
							j--;
							continue;
						}
					}

					// Flat position is page * itemsPerPage + slot; page 2, slot 3 with 20 per page
					// gives 43. The slot is counted after empty folders are removed.
					int index = i * home.layoutConfig.maxIconsPerPage
							+ j;
					home.model.setItemPosition(appItem, index);

					if (appItem instanceof FolderItem) {
						FolderItem folder = (FolderItem) appItem;
						List itemList = folder.getItems();
						for (int k = 0; k < itemList.size(); k++) {
							if (isCancelled()) {
								home.model.transaction = null;
								return null;
							}

							AppItem folderItem = (AppItem) itemList
									.get(k);

							if (folderItem != null) {
								// Folder contents are keyed by the folder's id, using each item's
								// folderRank as its position.
								home.model.setItemContainer(folderItem,
										folder.folderId,
										folderItem.folderRank);
							}
						}
					}
				}
			}
			// Each page list is emptied once written, and the whole list is cleared at the end.
			pageItems.clear();
		}

		home.model.commitTransaction();
		items.clear();
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		Home home = (Home) homeRef.get();
		if (home != null) {
			Home.onItemsSaved(home);
		}
	}

}
