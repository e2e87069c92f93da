/*
 * Int constants for the download states, which values() returns in ascending order.
 */
package com.weldator.iosapp.kulauncher;

/**
 * Download states of a recommended app's shortcut, numbered from 1.
 */
public final class DownloadState {
    public static final int IDLE = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSED = 3;
    public static final int FINISHED = 4;

    /**
     * Builds a new array on each call, so callers may change it freely.
     */
    public static int[] values() {
        return new int[] { IDLE, DOWNLOADING, PAUSED, FINISHED };
    }
}
