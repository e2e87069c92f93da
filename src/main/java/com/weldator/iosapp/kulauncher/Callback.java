/*
 * Declares a single action with no arguments and no result, run through call().
 */
package com.weldator.iosapp.kulauncher;

public interface Callback
{
    public abstract void call();
}
