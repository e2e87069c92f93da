/*
 * Tweens a float toward an integer target. start() records the current value as the origin along
 * with the timing, and interpolate stores the rounded interpolated value for each fraction it
 * receives.
 */
package com.weldator.iosapp.kulauncher;

import android.os.SystemClock;

public final class FloatAnimation extends Interpolation {
    float target;
    float value;
    float startValue;
    float fraction;

    public final void start(int target, int duration, int delay) {
        startValue = value;
        this.target = target;
        fraction = 0.0F;
        this.duration = duration;
        startTime = SystemClock.uptimeMillis();
        this.delay = delay;
    }

    @Override
    protected final void interpolate(float fraction) {
        this.fraction = fraction;
        // Rounding keeps value whole: going from 0 to 10 at fraction 0.25 gives 2.5, which is
        // stored as 3.
        value = Math.round(startValue + (target - startValue) * fraction);
    }

    public FloatAnimation() {
        value = 0.0F;
        startValue = 0.0F;
        fraction = 0.0F;
    }
}
