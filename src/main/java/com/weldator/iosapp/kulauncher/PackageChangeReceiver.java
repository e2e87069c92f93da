package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.weldator.iosapp.common.settings.SettingsManager;
import com.weldator.iosapp.kulauncher.utilities.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

/**
 * Keeps the dock, pages and folders in step with app installs, updates and removals. When home is
 * idle, a removal strips the package from the dock and from pages, and on full removal from folder
 * pages too, dropping any page left empty. An add places each launchable activity at its stored
 * position, at a recommendation shortcut's spot, or else appends it. A change or replace swaps the
 * matching icon. When busy, it raises the refresh level and schedules a refresh instead.
 */
final class PackageChangeReceiver extends BroadcastReceiver {
	final Home home;


	@Override
	public final void onReceive(Context context, Intent intent) {
		if ((this.home.currentDialog == null) && (this.home.draggingView == null) && (!this.home.paused) && (!this.home.iconMover.isMoving())) {
			String action = intent.getAction();
			// For package broadcasts the data URI has the form package:name, so its
			// scheme-specific part is the bare package name.
			String packageName = intent.getData().getSchemeSpecificPart();
			boolean replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
			new StringBuilder().append("ctrl pkg:").append(action).append(",replacing:").append(replacing);
			AppUtils.doNothing();
			if (("android.intent.action.PACKAGE_REMOVED".equals(action)) || ("android.intent.action.PACKAGE_FULLY_REMOVED".equals(action))) {
				// If SettingsManager holds the removed package, the theme is reset to this
				// launcher's own package.
				if (SettingsManager.getInstance().contains(packageName)) {
					Home.resetTheme(this.home, this.home.getPackageName());
				}
				this.home.model.markPackageUpdated(packageName);
				if ((this.home.iconMover.isMoving()) && (this.home.iconMover.movingItem.getPackageName().equals(packageName))) {
					AppItem movingItem = this.home.iconMover.takeMovingItem();
					movingItem.recycle();
					this.home.drawContext.releaseFrom(movingItem);
				}
				this.home.dockBar.removePackage(packageName, this.home.model);
				// Cached icon files are deleted only on PACKAGE_REMOVED, and folder pages are
				// purged only on PACKAGE_FULLY_REMOVED.
				if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
					IconCache.deleteIcons(packageName);
				}
				// Read before any page is removed, so it is the page index as it stood when the
				// event arrived.
				int currentPage = this.home.getCurrentPageIndex();
				if ("android.intent.action.PACKAGE_FULLY_REMOVED".equals(action)) {
					// Skips the first and last child. Counting down means removeViewAt(k) never
					// shifts a child that is still to be visited.
					for (int k = this.home.folderContainer.getChildCount() - 2; k > 0; k--) {
						FolderPage folderPage = (FolderPage) this.home.getFolderPage(k);
						// A folder page is destroyed only if this removal changed it and left it
						// empty; a page that was already empty stays.
						if ((folderPage.remove(packageName, k, this.home.model)) && (folderPage.getCount() == 0)) {
							folderPage.destroy();
							this.home.folderContainer.removeViewAt(k);
						}
					}
					Home.refreshDockScroll(this.home);
				}
				// Same downward walk over page children; i is both the child index and the page
				// index passed to getPage and remove.
				int i = this.home.pageContainer.getChildCount() - 2;
				while (i > 0) {
					SpringBoardPage springBoardPage = this.home.getPage(i);
					if ((springBoardPage != null) && (springBoardPage.remove(packageName, i, this.home.model))) {
						// On the page in view, the freed slot is stored in placeholderIndex, the
						// index IconPushRunnable later pushes icons over.
						if (i == currentPage) {
							this.home.placeholderIndex = springBoardPage.getIndexNull();
						}
						// A changed page that was selected is deselected, and selectedPageIndex is
						// reset to -1 before that page may be destroyed.
						if (this.home.selectedPageIndex == i) {
							springBoardPage.deselect();
							this.home.selectedPageIndex = -1;
						}
						if (springBoardPage.getCount() == 0) {
							springBoardPage.destroy();
							this.home.pageContainer.removeViewAt(i);
							this.home.dockBar.invalidate();
						}
					}
					i--;
				}
				// Drop a trailing empty page.
				if (this.home.pageContainer.getChildCount() > 3) {
					// More than 3 children means at least two pages between the skipped first and
					// last child, so dropping the last page still leaves one.
					SpringBoardPage lastPage = this.home.getPage(this.home.pageContainer.getChildCount() - 2);
					if (lastPage.getCount() == 0) {
						lastPage.destroy();
						this.home.pageContainer.removeViewAt(this.home.pageContainer.getChildCount() - 2);
					}
				}
			} else {
				// Every action other than the two removals reaches here. The query finds the
				// package's activities matching MAIN with the LAUNCHER category, but only ADDED,
				// CHANGED and REPLACED act on them.
				PackageManager packageManager = this.home.getPackageManager();
				Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
				launcherIntent.setPackage(packageName);
				launcherIntent.addCategory("android.intent.category.LAUNCHER");
				List<ResolveInfo> activities = packageManager.queryIntentActivities(launcherIntent, 0);
				if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
					// All model edits for the add share one transaction, committed after the loop,
					// after which the transaction field is cleared.
					this.home.model.beginTransaction();
					Iterator<ResolveInfo> iterator = activities.iterator();
					Application.startEditing();
					while (iterator.hasNext()) {
						boolean handled = false;
						ResolveInfo info = iterator.next();
						// Packages excluded by AppFilter get no item at all.
						if (!AppFilter.isExcluded(info.activityInfo.packageName)) {
							AppItem appItem = this.home.createAppItem(info, packageManager, true, true);
							if (this.home.layoutConfig.isEffectEnabled()) {
								appItem.extraState = new FloatingEffect(this.home.layoutConfig, appItem);
							}
							// Without a stored position, the item skips placement and goes to the
							// recommendation check, then to addNewItem.
							CellPosition position = this.home.model.getItemPosition(appItem);
							if (position != null) {
								// A positive id names the folder that holds the item; otherwise
								// location is a flat slot index over the dock and the pages.
								boolean inFolder = position.id > 0L;
								if (!inFolder) {
									if (position.location >= 0) {
										// With maxIconsPerPage 20, location 45 gives page 2, slot
										// 5, and location 3 gives page 0, the dock, slot 3.
										int pageIndex = position.location / this.home.layoutConfig.maxIconsPerPage;
										if (pageIndex == 0) {
											int index = position.location % this.home.layoutConfig.maxIconsPerPage;
											// The dock takes the item only while below
											// dockCapacity. With slot 3 and 5 icons it is inserted
											// at 3; with 2 icons it is appended at index 2.
											if (this.home.dockBar.getCount() < this.home.layoutConfig.dockCapacity) {
												if (this.home.dockBar.getCount() > index) {
													DockBar dock = this.home.dockBar;
													dock.icons.insertElementAt(appItem, index);
													dock.invalidate();
												} else {
													DockBar dock = this.home.dockBar;
													dock.icons.add(appItem);
													dock.invalidate();
												}
												handled = true;
												this.home.model.clearDeadFlag(appItem);
											} else {
												// A full dock leaves the item unhandled, so it
												// reaches addNewItem unless a recommendation claims
												// it.
												handled = false;
											}
										} else if ((pageIndex > 0) && (pageIndex <= this.home.getPageCount())) {
											SpringBoardPage springBoardPage = this.home.getPage(pageIndex);
											int index = position.location % this.home.layoutConfig.maxIconsPerPage;
											// Page indexes beyond getPageCount, or a full page,
											// leave the item unhandled. Otherwise the item is
											// inserted at its slot, or appended when the page has
											// fewer icons.
											if (springBoardPage.getCount() < this.home.layoutConfig.maxIconsPerPage) {
												if (springBoardPage.getCount() > index)
													springBoardPage.insertIcon(index, appItem);
												else
													springBoardPage.addNonFolderIcon(appItem);
												handled = true;
												this.home.model.clearDeadFlag(appItem);
											}
										}
									}
								} else {
									// A folder in the dock is tried first, then folders on pages 1
									// to getPageCount().
									FolderItem dockFolder = this.home.dockBar.findFolder(position.id);
									// The folder rank comes from the stored location. The preview
									// is rebuilt and any effect state is released from the dock's
									// effect layer.
									if (dockFolder != null) {
										handled = true;
										appItem.folderRank = position.location;
										dockFolder.insertItemAtRank(position.location, appItem);
										dockFolder.buildPreview(this.home.layoutConfig);
										if (dockFolder.extraState != null) {
											dockFolder.extraState.release(this.home.dockBar.effectLayer);
										}
										// In screenMode 3 the current page view is marked dirty
										// instead of the dock being redrawn.
										if (this.home.screenMode == 3) {
											this.home.getCurrentPageView().dirty();
										} else {
											this.home.dockBar.invalidate();
										}
										this.home.model.clearDeadFlag(appItem);
									}
									if (!handled) {
										// This loop has no break, so every page from 1 to
										// getPageCount is searched for a folder with this id.
										for (int n = 1; n <= this.home.getPageCount(); n++) {
											SpringBoardPage springBoardPage = this.home.getPage(n);
											FolderItem pageFolder = springBoardPage.findFolder(position.id);
											if (pageFolder != null) {
												handled = true;
												appItem.folderRank = position.location;
												pageFolder.insertItemAtRank(position.location, appItem);
												pageFolder.buildPreview(this.home.layoutConfig);
												if (pageFolder.extraState != null)
													pageFolder.extraState.release(this.home.drawContext);
												springBoardPage.dirty();
												this.home.model.clearDeadFlag(appItem);
											}
										}
									}
								}
							}
							// The recommendation check runs even for items already placed, and a
							// match there also counts as handled.
							if (handleRecommendedInstall(appItem)) {
								handled = true;
							}
							if (!handled)
								this.home.addNewItem(appItem);
						}
					}
					Application.stopEditing();
					this.home.model.commitTransaction();
					this.home.model.transaction = null;
				} else if (("android.intent.action.PACKAGE_CHANGED".equals(action)) || ("android.intent.action.PACKAGE_REPLACED".equals(action))) {
					Iterator<ResolveInfo> iterator = activities.iterator();
					Application.startEditing();
					while (iterator.hasNext()) {
						ResolveInfo info = iterator.next();
						AppItem appItem = this.home.createAppItem(info, packageManager, true, true);
						if (this.home.layoutConfig.isEffectEnabled()) {
							appItem.extraState = new FloatingEffect(this.home.layoutConfig, appItem);
						}
						// The dock is tried first. Then page children 1 to the second-to-last are
						// tried in order, and the first page whose change succeeds ends the
						// search.
						if (!this.home.dockBar.change(appItem))
							for (int childIndex = 1; childIndex < this.home.pageContainer.getChildCount() - 1; childIndex++) {
								SpringBoardPage springBoardPage = (SpringBoardPage) this.home.pageContainer.getChildAt(childIndex);
								if ((springBoardPage != null) && (springBoardPage.change(appItem)))
									break;
							}
					}
					Application.stopEditing();
				}
			}
			// The stored positions follow the icons as they now stand in the dock and on the
			// pages; written here, on the main thread, as the next package change may follow at once.
			new LoadItemsTask(this.home).doInBackground(null);
		} else {
			// Busy: refresh later instead.
			if (this.home.refreshState.level < 1) {
				// The level is only raised to 1 here, never lowered, so a higher pending level
				// survives.
				this.home.refreshState.level = 1;
			}
			this.home.scheduleRefresh();
		}
	}

	/**
	 * Looks for a shortcut whose intent has type recommendAlone and whose recommendPackageName is
	 * the new app's package. It sets that intent's recommendstate to 3, stores it, and records an
	 * analytics event. It then swaps the new item in for the icon of the same package in the dock,
	 * in a dock folder, or on a page, and moves it to the shortcut's location. Returns true on a
	 * swap; otherwise it returns whether a matching shortcut was found.
	 */
	private boolean handleRecommendedInstall(AppItem appItem) {
		CellPosition position = null;
		boolean found = false;
		// The break below means only the first matching shortcut is used.
		Iterator iterator = this.home.model.getShortcutIds().iterator();
		while (iterator.hasNext()) {
			Long id = (Long) iterator.next();
			ActionItem shortcut = this.home.model.getShortcutInfo(id.longValue(), this.home.layoutConfig);
			if (null == shortcut) continue;
			Intent intent = shortcut.intent;
			if (null == intent || !"recommendAlone".equals(intent.getStringExtra("type"))
					|| !appItem.getPackageName().equals(intent.getStringExtra("recommendPackageName"))) continue;
			position = this.home.model.getItemPosition(shortcut);
			shortcut.intent.putExtra("recommendstate", 3);
			this.home.model.setShortcutIntent(shortcut.id, shortcut.intent);
			
			//添加umeng统计
			MobclickAgent.onEvent(home, "recommend_install_download");
			found = true;
			break;
		}
		// A matching shortcut with no stored position skips the swap, yet still returns true
		// through found.
		if (null != position) {
			for (int dockIndex = 0; dockIndex < this.home.dockBar.getCount(); dockIndex++) {
				AppItem dockIcon = this.home.dockBar.getIcon(dockIndex);
				if (null != dockIcon && appItem.getPackageName().equals(dockIcon.getPackageName())) {
					DockBar dock = this.home.dockBar;
					// The first dock entry of the package is replaced at the same index, so dock
					// order is kept.
					for (int i = 0; i < dock.icons.size(); i++) {
						if (dock.icons.get(i) != null && appItem.getPackageName().equals(((AppItem) dock.icons.get(i)).getPackageName())) {
							dock.icons.remove(i);
							dock.icons.add(i, appItem);
							break;
						}
					}
					this.home.model.setItemPosition(appItem, position.location);
					return true;
				}
				// A dock folder that holds the package has its child replaced instead.
				if (replaceInFolder(dockIcon, appItem, position)) {
					return true;
				}
			}
			// Page children 1 to the second-to-last. A page icon of the package is swapped via
			// updateRecommendIcons, and the app takes the shortcut's location.
			for (int i = 1; i < this.home.pageContainer.getChildCount() - 1; i++) {
				SpringBoardPage springBoardPage = this.home.getPage(i);
				int nonFolderCount = springBoardPage.getCount();
				for (int j = 0; j < nonFolderCount; j++) {
					AppItem icon = springBoardPage.getIcon(j);
					if (null != icon && appItem.getPackageName().equals(icon.getPackageName())) {	
						springBoardPage.updateRecommendIcons(appItem);
						this.home.model.setItemPosition(appItem, position.location);
						return true;
					}
					replaceInFolder(icon, appItem, position);
				}
			}
		}
		return found;
	}
	
	/**
	 * Inside a folder icon, replaces the first child whose package matches appItem and files the
	 * app under the shortcut's container and location. It returns true only once a folder page
	 * icon of that package has been updated via updateRecommendIcons.
	 */
	private boolean replaceInFolder(AppItem icon, AppItem appItem, CellPosition position) {
		if (null != icon && icon instanceof FolderItem) {
			List items = ((FolderItem) icon).getItems();
			for (int i = 0; i < items.size(); i++) {
				AppItem member = (AppItem) items.get(i);
				if (null == member || !appItem.getPackageName().equals(member.getPackageName())) continue;
				FolderItem folder = (FolderItem) icon;
				for (int j = 0; j < folder.children.size(); j++) {
					if (folder.children.get(j) != null && appItem.getPackageName().equals(((AppItem) folder.children.get(j)).getPackageName())) {
						folder.children.remove(j);
						folder.children.add(j, appItem);
						break;
					}
				}
				// The model now records the app under the shortcut's container id and location.
				this.home.model.setItemContainer(appItem, position.id, position.location);
				for (int j = 1; j < this.home.folderContainer.getChildCount() - 1; j++) {
					SpringBoardPage folderPage = this.home.getFolderPage(j);
					int nonFolderCount = folderPage.getCount();
					for (int k = 0; k < nonFolderCount; k++) {
						AppItem folderIcon = folderPage.getIcon(k);
						if (null != folderIcon && appItem.getPackageName().equals(folderIcon.getPackageName())) {
							folderPage.updateRecommendIcons(appItem);
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	PackageChangeReceiver(Home home) {
		this.home = home;
	}
	
}
