/*
 * Runs twice. The first run marks itself scrolled and asks Home to scroll to the folder's page,
 * passing itself to be run again. The second run opens the folder by its slot and, 500 ms later,
 * posts ScrollToAppFolderRunnable on Home's handler.
 */
package com.weldator.iosapp.kulauncher;

/**
 * Locates an app inside a folder on a page: scrolls to the folder's page, then opens the folder
 * and, 500 ms later, shows the app's folder page and jiggles it (ScrollToAppFolderRunnable).
 */
final class LocateInPageRunnable implements Runnable {
    final SearchItemSelectedListener listener;
    /** The folder's flat location: page * icons per page + slot. */
    final int folderLocation;
    final CellPosition location;
    final SearchResult result;
    private boolean scrolled;

    LocateInPageRunnable(SearchItemSelectedListener listener, int folderLocation, CellPosition location, SearchResult result) {
        this.listener = listener;
        this.folderLocation = folderLocation;
        this.location = location;
        this.result = result;
    }

    @Override
    public void run() {
        Home home = listener.home;
        // Example: with 20 icons per page, folderLocation 45 means page 2, slot 5.
        int perPage = home.layoutConfig.maxIconsPerPage;
        if (!scrolled) {
            // Runs again once the page is reached.
            scrolled = true;
            Home.scrollToPageWithDelay(home, folderLocation / perPage, this);
        } else {
            home.folderController.openFolderAt(folderLocation % perPage, false);
            home.handler.postDelayed(new ScrollToAppFolderRunnable(listener, location, result), 500);
        }
    }
}
