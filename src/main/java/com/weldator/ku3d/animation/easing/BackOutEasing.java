/*
 * Back-out easing built as a cubic in (input - 1). At input 0 it gives (-(overshoot + 1) +
 * overshoot) + 1, which is 0, then it rises past 1 by an amount set by overshoot and ends at
 * exactly 1.
 */
package com.weldator.ku3d.animation.easing;

final class BackOutEasing extends Easing
{
    public final float interpolate(float input)
    {
        // Mirror of Back.IN: overshoots past 1 before settling on exactly 1 at input 1.
        input -= 1F;
        return input * input * ((overshoot + 1F) * input + overshoot) + 1F;
    }

    public final float getInterpolation(float input) {
        return interpolate(input);
    }

    public final String toString()
    {
        return "Back.OUT";
    }
}
