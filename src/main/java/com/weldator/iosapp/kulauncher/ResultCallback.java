/*
 * Callback that receives the app item an animation finished with.
 */
package com.weldator.iosapp.kulauncher;

public interface ResultCallback {
    public void onResult(AppItem item);
}
