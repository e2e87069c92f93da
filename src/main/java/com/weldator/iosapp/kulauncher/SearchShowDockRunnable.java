/*
 * Refreshes the dock after it was shown to point out an app located from search;
 * SearchItemSelectedListener posts it 500 ms after dock.show().
 */
package com.weldator.iosapp.kulauncher;

final class SearchShowDockRunnable implements Runnable {

    final SearchItemSelectedListener listener;
    
    SearchShowDockRunnable(SearchItemSelectedListener s) {
        listener = s;
    }
    
    @Override
    public void run() {
        listener.home.dockBar.refresh();
    }

}
