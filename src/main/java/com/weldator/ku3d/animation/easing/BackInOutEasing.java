/*
 * Back-style easing that dips below 0 through the first half and overshoots past 1 in the second.
 * The two halves meet at 0.5 when the input is 0.5, and getInterpolation simply forwards to
 * interpolate.
 */
package com.weldator.ku3d.animation.easing;

final class BackInOutEasing extends Easing
{
    public final float interpolate(float input)
    {
        // Back.IN on the first half and Back.OUT on the second, with the overshoot scaled by 1.525.
        float s = overshoot * 1.525F;
        // Doubling the input lets each half run over its own 0..2 range. For example, an input of
        // 0.25 becomes 0.5 and takes the ease-in branch.
        input *= 2F;
        if (input < 1F) {
            return 0.5F * (input * input * ((s + 1F) * input - s));
        }
        // Shifting the second half to run from -1 to 0 makes the curve end at exactly 1 when the
        // input is 1, because 0.5 * (0 + 2) is 1.
        input -= 2F;
        return 0.5F * (input * input * ((s + 1F) * input + s) + 2F);
    }

    public final float getInterpolation(float input) {
        return interpolate(input);
    }

    public final String toString()
    {
        return "Back.INOUT";
    }
}
