/*
 * Stops the folder dock's jiggle; JiggleFolderOnRunnable posts it 500 ms after jiggling the found
 * app.
 */
package com.weldator.iosapp.kulauncher;

final class JiggleFolderOffRunnable implements Runnable {

    final JiggleFolderOnRunnable parent;
    
    JiggleFolderOffRunnable(JiggleFolderOnRunnable jfo) {
        parent = jfo;
    }
    
    @Override
    public void run() {
        parent.parent.listener.home.getFolderDock().unjiggle();
    }

}
