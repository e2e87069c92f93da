/*
 * Ends the search highlight by stopping the jiggle on the current page view; JiggleAppOnRunnable
 * posts it 500 ms after the jiggle starts.
 */
package com.weldator.iosapp.kulauncher;

final class JiggleAppOffRunnable implements Runnable {

    final JiggleAppOnRunnable parent;
    
    JiggleAppOffRunnable(JiggleAppOnRunnable joa) {
        parent = joa;
    }
    
    @Override
    public void run() {
        parent.parent.listener.home.getCurrentPageView().unjiggle();
    }

}
