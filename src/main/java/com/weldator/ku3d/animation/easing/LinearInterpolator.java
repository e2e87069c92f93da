/*
 * Identity interpolation: the progress equals the input fraction, so the rate of change stays
 * constant.
 */
package com.weldator.ku3d.animation.easing;

final class LinearInterpolator extends Interpolator
{
    public final float interpolate(float input)
    {
        return input;
    }
}
