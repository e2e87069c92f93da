/*
 * Step of locating an app kept in a folder: it restores the folder's embedded page at the item's
 * location and then runs JiggleFolderOnRunnable, which reads this object's listener and result to
 * jiggle the app.
 */
package com.weldator.iosapp.kulauncher;

final class ScrollToAppFolderRunnable implements Runnable {

    final SearchItemSelectedListener listener;
    final CellPosition location;
    final SearchResult result;
    
    ScrollToAppFolderRunnable(SearchItemSelectedListener sisl, CellPosition loc,
            SearchResult res) {
        listener = sisl;
        location = loc;
        result = res;
    }
    
    @Override
    public void run() {
        Home.restoreEmbeddedPage(listener.home, location.location, new JiggleFolderOnRunnable(this));
    }

}
