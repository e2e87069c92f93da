/*
 * Back-in easing curve that first dips below zero and then rises to 1 at input 1; at input 0.5
 * with overshoot 3.4 it gives -0.3.
 */
package com.weldator.ku3d.animation.easing;

final class BackInEasing extends Easing
{
    public final float interpolate(float input)
    {
        return input * input * ((overshoot + 1F) * input - overshoot);
    }
    
    public final float getInterpolation(float input) {
		return interpolate(input);
	}

    public final String toString()
    {
        return "Back.IN";
    }
}
