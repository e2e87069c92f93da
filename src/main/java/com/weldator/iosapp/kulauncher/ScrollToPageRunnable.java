/*
 * Scrolls the home pages one page, to the previous page when toRight is set and to the next
 * otherwise, and does nothing at an edge. A placeholder icon on the current page is removed first,
 * and the callback is passed on once and then cleared.
 */
package com.weldator.iosapp.kulauncher;

final class ScrollToPageRunnable implements Runnable {

	final FolderAnimationController owner;

	public boolean toRight;

	public Runnable callback;

	ScrollToPageRunnable(
			FolderAnimationController folderAnimationController) {
		this.owner = folderAnimationController;
	}

	public final void run() {
		int currX = this.owner.home.pageScrollView.getScrollX();
		// With pageWidth 720 and 6 children, previous stops at scrollX 720 or less and next at
		// 2880 or more.
		if ((this.toRight && currX <= this.owner.home.pageWidth)
				|| (!this.toRight && currX >= this.owner.home.pageWidth
						* (this.owner.home.pageContainer.getChildCount() - 2))) {
			return;
		}
		if (this.owner.home.placeholderIndex.intValue() >= 0) {
			this.owner.home.getCurrentPageView().removeIcon(
					this.owner.home.placeholderIndex.intValue());
			this.owner.home.placeholderIndex = Integer.valueOf(-1);
		}
		if (this.toRight) {
			Home.scrollToPreviousPage(this.owner.home, this.callback);
		} else {
			Home.scrollToNextPage(this.owner.home, this.callback);
		}
		this.callback = null;
	}
}
