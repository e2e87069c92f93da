/*
 * Completes a new folder at the drop slot. The folder is set into the page slot, and the
 * MoveEffect wrapper is detached with attach(null) and released against the draw context. Only
 * then is the dropped app inserted, the preview rebuilt and the slot's icon animation refreshed.
 */
package com.weldator.iosapp.kulauncher;

final class NewFolderDropCallback implements ResultCallback {

    final FolderAnimationController owner;
    final SpringBoardPage page;
    final int position;
    final FolderItem folder;

    final  MoveEffect wrapper;


	NewFolderDropCallback(FolderAnimationController animationController,
			SpringBoardPage dropPage, int position, FolderItem newFolder, MoveEffect wrapper) {

        this.owner = animationController;
        this.page = dropPage;
        this.position = position;
        this.folder = newFolder;
        this.wrapper = wrapper;
    }

    public final void onResult(AppItem appItem) {
        this.page.setIcon(this.position, this.folder);
        this.wrapper.attach(null);
        this.wrapper.release(this.owner.home.drawContext);
        this.folder.insertItem(appItem);
        this.folder.buildPreview(this.owner.home.layoutConfig);
        this.owner.home.iconAnimator.refresh(this.position, false);
    }
}
