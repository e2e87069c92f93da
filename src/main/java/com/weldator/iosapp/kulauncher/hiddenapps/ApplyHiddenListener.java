package com.weldator.iosapp.kulauncher.hiddenapps;

import android.content.DialogInterface;

import com.weldator.iosapp.kulauncher.AppItem;
import com.weldator.iosapp.kulauncher.DockBar;
import com.weldator.iosapp.kulauncher.FolderItem;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.LauncherModel;
import com.weldator.iosapp.kulauncher.SpringBoardPage;

import java.util.Vector;

/**
 * Applies the selection: apps marked for hiding are removed from the dock,
 * its folders and the pages; apps no longer marked are shown again.
 */
final class ApplyHiddenListener implements DialogInterface.OnClickListener {

	/** The enclosing AppsToHidden object . */
	final AppsToHidden owner;

	/**
	 * Instantiates a new confirm listener.
	 *
	 * @param parent the parent
	 */
	ApplyHiddenListener(AppsToHidden parent) {
		super();
		owner = parent;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		final AppsToHidden screen = owner;
		// Sorts the selection. A visible item that is not hidden goes to appsToHide, and a visible
		// hidden item is skipped. A non-visible hidden item goes to appsToShow, and a non-visible
		// unhidden item is ignored.
		for (AppItem appInfo : (Vector<AppItem>) owner.selectedApps) {
			if (appInfo.visible)
				if (!appInfo.hidden)
					screen.appsToHide.add(appInfo);
				else
					continue;
			if (appInfo.hidden)
				screen.appsToShow.add(appInfo);
		}
		if(screen.appsToHide.size() >0){
			for(AppItem replaceItem : (Vector<AppItem>) screen.appsToHide){
				Home home = screen.home;
				String itemPackage = replaceItem.getPackageName();
				String itemClass = replaceItem.getClassName();
				// Stores position -1 for the item before it is taken off the dock and the pages.
				home.model.setItemPosition(replaceItem, -1);
				DockBar dockBar = home.dockBar;
				LauncherModel model = home.model;
				int kept = 0;
				boolean dockChanged = false;
				// Drop the app from the dock and from the dock's folders, compacting the remaining items
				for (int index = 0; index < dockBar.icons.size(); index++) {
					AppItem dockItem = (AppItem) dockBar.icons.get(index);
					if (dockItem instanceof FolderItem) {
						FolderItem folder = (FolderItem) dockItem;
						boolean removed = folder.removeItemsNamed(itemPackage, home.drawContext);
						dockChanged = removed || dockChanged;
						if (folder.getCount() == 0) {
							if (home.currentFolder == folder && home.isFolderOpen()) {
								home.folderController.closeFolder();
							}
						}
						if (removed) {
							folder.buildPreview(home.layoutConfig);
						}
						// Folders are always kept in the dock, even when emptied; an empty folder
						// that is open is only closed.
						dockBar.icons.set(kept, dockItem);
						kept++;
					} else if (itemPackage.equals(dockItem.getPackageName()) && itemClass.equals(dockItem.getClassName())) {
						home.drawContext.releaseFrom(dockItem);
						dockChanged = true;
					} else {
						dockBar.icons.set(kept, dockItem);
						kept++;
					}
				}
				if (dockChanged) {
					// Truncates to the kept count, since the in-place compaction leaves stale
					// entries past it.
					dockBar.icons.setSize(kept);
					dockBar.updateLayout();
					model.beginTransaction();
					// Rewrites stored positions to the compacted order, e.g. items at 0,2,3 after
					// removing 1 become 0,1,2.
					for (int index = 0; index < dockBar.icons.size(); index++) {
						model.setItemPosition((AppItem) dockBar.icons.get(index), index);
					}
					model.commitTransaction();
					// Items shifted, so a drag in progress needs its empty slot index recomputed.
					if (home.dragController.isDragging()) {
						home.placeholderIndex = dockBar.getIndexNull();
					}
				}
				// Remove the app from the first page that holds it; drop that page if it is now empty
				int pageIndex = 1;
				// The first and last children of the page container are never scanned.
				while (pageIndex < home.pageContainer.getChildCount() - 1) {
					SpringBoardPage page = home.getPage(pageIndex);
					if (!page.remove(itemPackage, pageIndex, home.model)) {
						pageIndex++;
						continue;
					}
					if (page.getCount() == 0) {
						page.destroy();
						home.pageContainer.removeViewAt(pageIndex);
					}
					break;
				}
				// The page count excludes the same two end children that the scan skips.
				home.dockBar.setPages(home.pageContainer.getChildCount() - 2);
				home.dockBar.invalidate();
			}
		}
		if(screen.appsToShow.size() >0){
			for(AppItem appInfo : (Vector<AppItem>) screen.appsToShow){
				screen.home.unhideApp(appInfo);
				
			}
		}
        
        if(screen.appsToHide.size()!=0||screen.appsToShow.size()!=0){
        	screen.changed = true;
        }
        
        // changed is reset only after reloadApps, so a later apply that changes nothing does not
        // reload.
        screen.selectedApps.clear();
        screen.appsToHide.clear();
        screen.appsToShow.clear();
        owner.updateButton();
        if(owner.changed)
        {
        	owner.reloadApps();
        	owner.changed = false;
        }
        
	}
}
