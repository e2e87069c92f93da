/*
 * Final step of locating an app inside a folder from search: once the folder page is restored, it
 * jiggles that app in the folder dock and posts JiggleFolderOffRunnable to stop it after 500 ms.
 */
package com.weldator.iosapp.kulauncher;

import android.os.Handler;

final class JiggleFolderOnRunnable implements Runnable {

    final ScrollToAppFolderRunnable parent;
    
    JiggleFolderOnRunnable(ScrollToAppFolderRunnable scroll) {
        parent = scroll;
    }
    
    @Override
    public void run() {
        parent.listener.home.getFolderDock().jiggle((AppItem)parent.result.target);
        new Handler().postDelayed(new JiggleFolderOffRunnable(this), 500);
    }

}
