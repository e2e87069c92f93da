/*
 * Probes the camera once in the constructor and records in hasFlash whether torch mode is
 * supported.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.hardware.Camera;

import java.util.List;

/**
 * Whether the back camera offers the torch flash mode, checked once when the shared instance is
 * built.
 */
final class FlashSupport {
    /**
     * The shared instance; it is null until something assigns it.
     */
    static FlashSupport instance;
    boolean hasFlash;

    FlashSupport() {
        Camera camera = null;
        try {
            // If opening fails or the parameters can't be read, the catch records that there is no
            // flash.
            camera = Camera.open();
            List modes = camera.getParameters().getSupportedFlashModes();
            hasFlash = modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        } catch (Exception e) {
            hasFlash = false;
        } finally {
            // The camera is released right away, so the probe does not keep it from other users.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
