/*
 * Last step of locating an app from search: it jiggles the found app on the current page view and
 * posts JiggleAppOffRunnable to stop it 500 ms later.
 */
package com.weldator.iosapp.kulauncher;

import android.os.Handler;

final class JiggleAppOnRunnable implements Runnable {

    final ScrollToAppRunnable parent;
    
    JiggleAppOnRunnable(ScrollToAppRunnable scroll) {
        parent = scroll;
    }
    
    @Override
    public void run() {
        parent.listener.home.getCurrentPageView().jiggle((AppItem)parent.result.target);
        // The no-argument Handler uses the current thread's Looper.
        new Handler().postDelayed(new JiggleAppOffRunnable(this), 500);
    }

}
