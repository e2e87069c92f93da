/*
 * Handles an app dropped onto an existing folder. It inserts the app, rebuilds the preview,
 * releases the folder's extraState and then starts its move to calcPageWidth.
 */
package com.weldator.iosapp.kulauncher;

final class FolderDropCallback implements ResultCallback {
	
	final FolderAnimationController owner;
	final FolderItem folder;
	final SpringBoardPage page;

	FolderDropCallback(
			FolderAnimationController controller, FolderItem droppedFolder,
			SpringBoardPage sourcePage) {
		this.owner = controller;
		this.folder = droppedFolder;
		this.page = sourcePage;
	}

	public final void onResult(AppItem appItem) {
		this.folder.insertItem(appItem);
		this.folder.buildPreview(this.owner.home.layoutConfig);
		this.folder.extraState
				.release(this.owner.home.drawContext);
		// extraState must already be a MoveEffect here, or the cast below throws
		// ClassCastException.
		int finalX = this.folder
				.calcPageWidth(this.owner.home.layoutConfig);
		((MoveEffect) this.folder.extraState)
				.startMoveTo(finalX, true, null);
		// A placeholder slot on the source page is closed by shifting icons from it, removing the
		// last icon, resetting the index to -1 and refreshing the dock bar.
		if (this.owner.home.placeholderIndex.intValue() >= 0) {
			this.page.pushIcons(this.owner.home.placeholderIndex,
					this.page.getCount() - 1, true);
			this.page.removeIcon(this.page.getCount() - 1);
			this.owner.home.placeholderIndex = Integer.valueOf(-1);
			this.owner.home.dockBar.refresh();
		}
	}
}
