/*
 * Linear interpolation of a float: for start 10, end 30 and t 0.25, interpolate sets value to 15
 * and records t in progress.
 */
package com.weldator.iosapp.kulauncher;

public final class FloatInterpolator extends Interpolation {
    float end;
    float value;
    float start;
    float progress;

    public FloatInterpolator() {
        this.value = 0.0f;
        this.start = 0.0f;
        this.progress = 0.0f;
    }

    @Override
    protected final void interpolate(float t) {
        this.progress = t;
        this.value = this.start + ((this.end - this.start) * t);
    }
}
