/*
 * Places the received app on the page at getIndexNull's slot, or appends it at getCount when that
 * returns -1. It then resets Home's placeholder index to -1 and runs the optional completion
 * callback.
 */
package com.weldator.iosapp.kulauncher;

final class PageAddCallback implements ResultCallback {
	
	final FolderAnimationController owner;
	final SpringBoardPage page;
	final Runnable onComplete;

	PageAddCallback(
			FolderAnimationController controller, SpringBoardPage targetPage,
			Runnable callback) {
		this.owner = controller;
		this.page = targetPage;
		this.onComplete = callback;
	}

	public final void onResult(AppItem appItem) {
		int index = page.getIndexNull();
		if (index == -1) {
			index = page.getCount();
		}
		page.setIcon(index, appItem);
		this.owner.home.placeholderIndex = Integer.valueOf(-1);
		if (this.onComplete != null) {
			this.onComplete.run();
		}
	}
}
