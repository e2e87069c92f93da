/*
 * Finishes an animated icon drop: when the drag controller's animation delivers the item, it is
 * placed in the chosen slot of the drop page and the page that was current at release is marked
 * dirty.
 */
package com.weldator.iosapp.kulauncher;

final class IconDropCallback implements ResultCallback {

    final WorkspaceTouchListener touchListener;
    final SpringBoardPage page;
    final int index;
    final SpringBoardPage targetPage;
    
    IconDropCallback(WorkspaceTouchListener listener, SpringBoardPage dropPage, int position, SpringBoardPage currentPage) {
        touchListener = listener;
        page = dropPage;
        index = position;
        targetPage = currentPage;
    }
    
    @Override
    public void onResult(AppItem appItem) {
        page.setIcon(index, appItem);
        targetPage.dirtyFolder();
    }

}
