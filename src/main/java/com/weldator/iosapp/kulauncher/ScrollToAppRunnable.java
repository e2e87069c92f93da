package com.weldator.iosapp.kulauncher;

final class ScrollToAppRunnable implements Runnable {

    final SearchItemSelectedListener listener;
    final CellPosition location;
    final SearchResult result;
    
    ScrollToAppRunnable(SearchItemSelectedListener sisl, CellPosition loc,
            SearchResult res) {
        listener = sisl;
        location = loc;
        result = res;
    }
    
    @Override
    public void run() {
        // Scrolls to the found app's page (its flat location over icons per page), then
        // JiggleAppOnRunnable jiggles the app to point it out.
        Home.scrollToPageWithDelay(listener.home, location.location / listener.home.layoutConfig.maxIconsPerPage, new JiggleAppOnRunnable(this));
    }

}
