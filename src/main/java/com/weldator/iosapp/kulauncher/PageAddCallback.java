package com.weldator.iosapp.kulauncher;

final class PageAddCallback implements ResultCallback {
	
	final FolderAnimationController owner;
	final SpringBoardPage page;
	final Runnable onComplete;

	PageAddCallback(
			FolderAnimationController owner2, SpringBoardPage page2,
			Runnable onComplete2) {
		this.owner = owner2;
		this.page = page2;
		this.onComplete = onComplete2;
	}

	public final void onResult(AppItem appItem) {
		// getIndexNull returns -1 when there is no free slot. In that case the item is appended
		// after the last icon.
		int cellX = page.getIndexNull();
		if (cellX == -1) {
			cellX = page.getCount();
		}
		page.setIcon(cellX, appItem);
		// The placeholder is cleared even when the item was appended.
		this.owner.home.placeholderIndex = Integer.valueOf(-1);
		if (this.onComplete != null) {
			this.onComplete.run();
		}
	}
}
