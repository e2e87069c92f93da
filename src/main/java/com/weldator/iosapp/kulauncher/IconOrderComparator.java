/*
 * Orders FolderItems ascending by getCount(), so counts 5, 2 and 9 sort to 2, 5, 9; both arguments
 * must be FolderItems or the cast fails.
 */
package com.weldator.iosapp.kulauncher;

import java.util.Comparator;

final class IconOrderComparator implements Comparator{
	
	final IconPreloadTask task;

	IconOrderComparator(IconPreloadTask preloadTask) {
		task = preloadTask;
	}

	public final int compare(Object a, Object b) {
		FolderItem first = (FolderItem) a;
		FolderItem second = (FolderItem) b;
		
		if (first.getCount() > second.getCount()) {
			return 1;
		} else if (first.getCount() < second.getCount()) {
			return -1;
		} else {
			return 0;
		}
	}
}
