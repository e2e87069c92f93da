/*
 * Declares a three-call contract for objects that can be run, halted and returned to their
 * starting state.
 */
package com.weldator.ku3d.animation;

/**
 * Something that can be started, stopped and put back to its initial state.
 */
public interface Playable
{
    void start();

    void stop();

    void reset();
}
