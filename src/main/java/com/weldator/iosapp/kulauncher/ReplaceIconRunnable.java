/*
 * Replaces a folder entry on a page with a single app item at the same index, then removes the
 * folder from the model. If the folder is not among the page's icons, only the model removal
 * happens.
 */
package com.weldator.iosapp.kulauncher;

final class ReplaceIconRunnable implements Runnable {
	final FolderItem oldIcon;
	final AppItem newIcon;
    final SpringBoardPage page;

    ReplaceIconRunnable(SpringBoardPage page, FolderItem folder, AppItem item) {
		this.page = page;
		oldIcon = folder;
		newIcon = item;
	}

	public final void run() {
		int i = page.icons.indexOf(oldIcon);
		
		if (i >= 0) {
			page.icons.set(i, newIcon);
		}
		
		page.home.model.removeFolder(oldIcon);
	}
}
