/*
 * Single-method callback interface used to signal the end of an emitter's output.
 */
package com.weldator.ku3d.particle;

/**
 * Told once when a stopped emitter has no particles left.
 */
public interface FinishListener
{
    void onFinished();
}
