/*
 * Holds process-wide state for the hidden-apps screen in static fields, and the private
 * constructor keeps the class from being created.
 */
package com.weldator.iosapp.kulauncher.hiddenapps;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared state of the hidden-apps screen: whether a gesture key is set (GestureFileObserver keeps
 * it current) and the key file.
 */
public final class HiddenAppsManager {
    /**
     * An AtomicBoolean, so a value written on one thread is seen by readers on another without
     * locking.
     */
    public static final AtomicBoolean hasGesture = new AtomicBoolean(false);
    /**
     * Not final and null until something assigns it.
     */
    public static File gestureFile;

    private HiddenAppsManager() {
    }
}
