/*
 * Runs when the typing delay elapses. It builds a SearchTask over home's results view, source and
 * index with the raw text and the normalized keyword, attaches a SearchFinishedListener and
 * executes it.
 */
package com.weldator.iosapp.kulauncher;

final class SearchDelayRunnable implements Runnable {

    final String text;
    final String keyword;
    
    SearchDelayRunnable(SearchTextWatcher stw, String src, String key) {
        watcher = stw;
        text = src;
        keyword = key;
    }
    
    @Override
    public void run() {
        // The task is stored in home.searchTask so that SearchTextWatcher can cancel it when the
        // keyword changes again.
        watcher.home.searchTask = new SearchTask(watcher.home, watcher.home.searchResults, watcher.home.searchSource, watcher.home.searchIndex, text, keyword);
        watcher.home.searchTask.listener = new SearchFinishedListener(this);
        watcher.home.searchTask.execute();       
    }

    final SearchTextWatcher watcher;
}
