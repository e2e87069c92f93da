package com.weldator.iosapp.kulauncher;

import java.util.Comparator;

final class IconOrderComparator implements Comparator{
	
	final IconPreloadTask task;

	IconOrderComparator(IconPreloadTask preloadTask) {
		task = preloadTask;
	}

	/**
	 * Folders are ordered by ascending item count. Equal counts return 0, so the stable sort keeps
	 * their page order.
	 */
	public final int compare(Object obj, Object obj1) {
		FolderItem fi1 = (FolderItem) obj;
		FolderItem fi2 = (FolderItem) obj1;
		
		if (fi1.getCount() > fi2.getCount()) {
			return 1;
		} else if (fi1.getCount() < fi2.getCount()) {
			return -1;
		} else {
			return 0;
		}
	}
}
