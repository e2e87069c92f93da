/*
 * Puts the received app into the folder, rebuilds its preview and releases the folder's extraState
 * against the draw context. If Home holds a placeholder slot (index 0 or more), the current page
 * shifts icons from that slot to its end, drops the last icon and resets the placeholder to -1.
 */
package com.weldator.iosapp.kulauncher;

final class FolderAddCallback implements ResultCallback {
	
	final FolderAnimationController owner;
	final FolderItem folder;

	FolderAddCallback(
			FolderAnimationController outer,
			FolderItem folderInfo) {
		this.owner = outer;
		this.folder = folderInfo;
	}

	public final void onResult(AppItem appItem) {
		this.folder.insertItem(appItem);
		this.folder.buildPreview(this.owner.home.layoutConfig);
		this.folder.extraState
				.release(this.owner.home.drawContext);
		if (this.owner.home.placeholderIndex.intValue() >= 0) {
			SpringBoardPage springBoardPage = this.owner.home
					.getCurrentPageView();
			springBoardPage.pushIcons(this.owner.home.placeholderIndex,
					springBoardPage.getCount() - 1, true);
			springBoardPage.removeIcon(springBoardPage
					.getCount() - 1);
			this.owner.home.placeholderIndex = Integer.valueOf(-1);
		}
	}
}
