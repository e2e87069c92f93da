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
		// The owner's lock is cleared first, so it stays cleared even if building the folder below
		// throws.
		owner.owner.locked = false;
		int position = owner.owner.home.getCurrentPageIndex();
		SpringBoardPage springBoardPage = owner.owner.home
				.getPage(position);
		// The item's cell is read before that cell is given to the new folder.
		int cellX = springBoardPage.indexOf(this.appItem);
		FolderItem localFolder = this.owner.owner.home.model.createFolder(this.owner.owner.home
				.createFolderFor(
						this.owner.owner.home.dragController.dragSource, appItem));
		// The folder is filled and its preview built before the floating effect is attached to it.
		localFolder.expanded = true;
		localFolder.insertItem(this.appItem);
		localFolder.buildPreview(this.owner.owner.home.layoutConfig);
		localFolder.extraState = new FloatingEffect(
				this.owner.owner.home.layoutConfig, localFolder);
		// The folder takes over the item's cell, and then the animator redraws that cell.
		springBoardPage.setIcon(cellX, localFolder);
		this.owner.owner.home.iconAnimator.refresh(cellX, false);
	}
}
