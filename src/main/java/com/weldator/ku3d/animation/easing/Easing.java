/*
 * Base for easing curves, shared as static instances, that also implements Android's
 * TimeInterpolator; overshoot is the common curve parameter, 3.4 by default.
 */
package com.weldator.ku3d.animation.easing;

import android.animation.TimeInterpolator;

public abstract class Easing extends Interpolator implements TimeInterpolator
{
	public static final Easing backIn = new BackInEasing();
	public static final Easing backOut = new BackOutEasing();
	public static final Easing backInOut = new BackInOutEasing();
	
	protected float overshoot = 3.4F;
}
