/*
 * Scrolls the dock one page, to the previous page when toRight is set and to the next otherwise,
 * and does nothing at an edge. It clears Home's placeholder index first and hands the callback to
 * the scroll once before clearing it.
 */
package com.weldator.iosapp.kulauncher;

final class ScrollToPagePosRunnable implements Runnable {

	final FolderAnimationController owner;

	public boolean toRight;

	public Runnable callback;

	ScrollToPagePosRunnable(
			FolderAnimationController folderAnimationController) {
		this.owner = folderAnimationController;
	}

	public final void run() {
		int currX = this.owner.home.dockScrollView.getScrollX();
		// With 5 dock children and dockPageWidth 300, no previous scroll happens at 300 or less,
		// and no next scroll at 900 or more.
		if ((this.toRight && currX <= this.owner.home.layoutConfig.dockPageWidth)
				|| (!this.toRight && currX >= (this.owner.home.dockPageContainer.getChildCount() - 2)
						* this.owner.home.layoutConfig.dockPageWidth)) {
			return;
		}
		if (this.owner.home.placeholderIndex.intValue() >= 0) {
			this.owner.home.placeholderIndex = Integer.valueOf(-1);
		}
		currX = this.owner.home.dockScrollView.getScrollX();
		// xPos is the offset into the current dock page; 950 % 300 gives 50.
		int xPos = currX % this.owner.home.layoutConfig.dockPageWidth;
		if (this.toRight) {
			Home.scrollDockToPrevious(this.owner.home, currX, xPos, this.callback);
		} else {
			this.owner.home.scrollDockToNext(currX, xPos, this.callback);
		}
		this.callback = null;
	}
}
