/*
 * Result callback that appends the delivered item to its page as a non-folder icon, then calls the
 * controller's jiggleIfLastPageNonEmpty.
 */
package com.weldator.iosapp.kulauncher;

final class AddIconAction implements ResultCallback {
    final SpringBoardPage page;

	final FolderAnimationController parent;	

	AddIconAction(FolderAnimationController parent, SpringBoardPage page) {
        this.parent = parent;
		this.page = page;
	}

	@Override
	public final void onResult(AppItem item) {
		this.page.addNonFolderIcon(item);
		this.parent.jiggleIfLastPageNonEmpty();
	}
	
}
