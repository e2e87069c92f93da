/*
 * Base type for the mapping from an animation fraction to a progress value, with a single shared
 * identity instance.
 */
package com.weldator.ku3d.animation.easing;

/**
 * Maps an animation fraction in 0..1 to the progress handed to Animation3D.apply.
 */
public abstract class Interpolator
{
    public static final Interpolator LINEAR = new LinearInterpolator();

    public abstract float interpolate(float input);
}
