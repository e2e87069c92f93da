/*
 * Turns the app on the current page into a new folder. It clears the lock flag on the
 * TaskRunnable's owner, then creates a model folder from the drag source and the app. The folder
 * is marked expanded, receives the app, its preview and a FloatingEffect, and replaces the app in
 * its slot before that slot's animation is refreshed.
 */
package com.weldator.iosapp.kulauncher;

final class IconInsertRunnable implements Runnable {	
	final TaskRunnable owner;
	final AppItem appItem;

	IconInsertRunnable(
			TaskRunnable parent,
			AppItem item) {
		this.owner = parent;
		this.appItem = item;
	}

	public final void run() {
		owner.owner.locked = false;
		int position = owner.owner.home.getCurrentPageIndex();
		SpringBoardPage springBoardPage = owner.owner.home
				.getPage(position);
		// The slot is read while the app still occupies it.
		int slot = springBoardPage.indexOf(this.appItem);
		FolderItem newFolder = this.owner.owner.home.model.createFolder(this.owner.owner.home
				.createFolderFor(
						this.owner.owner.home.dragController.dragSource, appItem));
		newFolder.expanded = true;
		newFolder.insertItem(this.appItem);
		newFolder.buildPreview(this.owner.owner.home.layoutConfig);
		newFolder.extraState = new FloatingEffect(
				this.owner.owner.home.layoutConfig, newFolder);
		springBoardPage.setIcon(slot, newFolder);
		this.owner.owner.home.iconAnimator.refresh(slot, false);
	}
}
