package com.weldator.iosapp.kulauncher.hiddenapps;

import android.os.FileObserver;

/**
 * Keeps track of whether the gesture key file exists and is non-empty.
 */
final class GestureFileObserver extends FileObserver {

    /**
     * Instantiates a new gesture file observer.
     *
     * @param root the root
     */
    public GestureFileObserver(String root) {
        // Watches the directory for every way the key file can appear, change or vanish.
        super(root, CLOSE_WRITE | DELETE | MOVED_TO | CREATE);
    }

    /* (non-Javadoc)
     * @see android.os.FileObserver#onEvent(int, java.lang.String)
     */
    @Override
    public final void onEvent(int event, String file) {
        // Other files are ignored. hasGesture is true only while the file's length is above zero.
        if ("gesture.key".equals(file)) {
            HiddenAppsManager.hasGesture.set(HiddenAppsManager.gestureFile.length() > 0);
        }
    }

}
