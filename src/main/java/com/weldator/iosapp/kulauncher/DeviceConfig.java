/*
 * Reports the device type from the platform version alone: legacy before Honeycomb, otherwise the
 * swing type. getDeviceType only ever returns TYPE_LEGACY or TYPE_SWING.
 */
package com.weldator.iosapp.kulauncher;

/**
 * The kind of device the launcher runs on. The swing (jiggle by swinging) effect is offered on the
 * two swing types; devices before Honeycomb are legacy ones.
 */
public final class DeviceConfig {
    public static final String TYPE_SWING = "swing";
    public static final String TYPE_SWING_ALT = "swing_alt";
    public static final String TYPE_LEGACY = "legacy";

    public static String getDeviceType() {
        return Application.isLegacyDevice() ? TYPE_LEGACY : TYPE_SWING;
    }
}
