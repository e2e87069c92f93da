package com.weldator.iosapp.kulauncher;

final class FolderDropCallback implements ResultCallback {
	
	final FolderAnimationController owner;
	final FolderItem folder;
	final SpringBoardPage page;

	FolderDropCallback(
			FolderAnimationController owner2, FolderItem folder2,
			SpringBoardPage page2) {
		this.owner = owner2;
		this.folder = folder2;
		this.page = page2;
	}

	public final void onResult(AppItem appItem) {
		this.folder.insertItem(appItem);
		this.folder.buildPreview(this.owner.home.layoutConfig);
		this.folder.extraState
				.release(this.owner.home.drawContext);
		// The cast below needs extraState to be a MoveEffect; any other state throws
		// ClassCastException.
		int finalX = this.folder
				.calcPageWidth(this.owner.home.layoutConfig);
		((MoveEffect) this.folder.extraState)
				.startMoveTo(finalX, true, null);
		// This is the same placeholder cleanup as on the page, plus a bottom bar refresh because
		// icons moved.
		if (this.owner.home.placeholderIndex.intValue() >= 0) {
			this.page.pushIcons(this.owner.home.placeholderIndex,
					this.page.getCount() - 1, true);
			this.page.removeIcon(this.page.getCount() - 1);
			this.owner.home.placeholderIndex = Integer.valueOf(-1);
			this.owner.home.dockBar.refresh();
		}
	}
}
