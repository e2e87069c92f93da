/*
 * Callback with one method, no arguments and no result.
 */
package com.weldator.iosapp.kulauncher;

/** Called on the main thread when a search has put its results in the list. */
interface DoneListener {
    void onDone();
}
