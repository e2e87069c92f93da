/*
 * Contract for components that can be paused, resumed and queried.
 */
package com.weldator.iosapp.kulauncher;

public interface Controllable {
    public abstract void pause();

    public abstract void resume();

    public abstract boolean isPaused();

    public abstract boolean isActive();
}
