/*
 * A single static flag with no persistence, so it is false again after the process restarts.
 */
package com.weldator.iosapp.lockscreen.state;

/**
 * Whether the lock screen is up in this process.
 */
public final class LockState {
    private static boolean locked;

    public static void setLocked(boolean value) {
        locked = value;
    }

    public static boolean isLocked() {
        return locked;
    }
}
