package com.weldator.iosapp.kulauncher;

/**
 * After the drop animation, puts the item into slot index of page and marks targetPage's folder
 * dirty.
 */
final class IconDropCallback implements ResultCallback {

    final WorkspaceTouchListener touchListener;
    final SpringBoardPage page;
    final int index;
    final SpringBoardPage targetPage;
    
    IconDropCallback(WorkspaceTouchListener wtl, SpringBoardPage oldPage, int i, SpringBoardPage newPage) {
        touchListener = wtl;
        page = oldPage;
        index = i;
        targetPage = newPage;
    }
    
    @Override
    public void onResult(AppItem appItem) {
        page.setIcon(index, appItem);
        targetPage.dirtyFolder();
    }

}
