/*
 * Completion hook for a SearchTask: when the search is done it makes the results list visible,
 * reaching home through the SearchDelayRunnable that started it.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class SearchFinishedListener implements DoneListener {

    final SearchDelayRunnable parent;
    
    SearchFinishedListener(SearchDelayRunnable searchDelayRunnable) {
        parent = searchDelayRunnable;
    }
    
    @Override
    public void onDone() {
        parent.watcher.home.searchResults.setVisibility(View.VISIBLE);
    }

}
