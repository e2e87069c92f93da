/*
 * Finishes an icon drop on a closed-folder page the same way IconDropCallback does, then refreshes
 * every page and the dock through the folder controller.
 */
package com.weldator.iosapp.kulauncher;

final class IconDropWithRefreshCallback implements ResultCallback {

    final WorkspaceTouchListener touchListener;
    final SpringBoardPage page;
    final int index;
    final SpringBoardPage targetPage;
    
    IconDropWithRefreshCallback(WorkspaceTouchListener listener, SpringBoardPage dropPage, int position, SpringBoardPage currentPage) {
        touchListener = listener;
        page = dropPage;
        index = position;
        targetPage = currentPage;        
    }
    
    @Override
    public void onResult(AppItem appItem) {
        page.setIcon(index, appItem);
        targetPage.dirtyFolder();
        
        // The refresh runs after setIcon, so the dropped icon is already in place when pages and
        // dock redraw.
        FolderAnimationController.refreshPages(touchListener.home.folderController);
        FolderAnimationController.refreshDock(touchListener.home.folderController);
    }

}
