/*
 * Both flags are final and are read once from Application.isLargeScreen when the object is built,
 * so they never change afterwards.
 */
package com.weldator.iosapp.kulauncher;

/**
 * Settings that depend on the screen: large screens rotate with the device and offer one
 * home-screen gesture fewer.
 */
public final class HomeSettings {
    public final boolean autoRotate = Application.isLargeScreen();
    public final boolean reducedGestures = Application.isLargeScreen();
}
