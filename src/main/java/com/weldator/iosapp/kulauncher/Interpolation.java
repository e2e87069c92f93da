/*
 * Subclasses implement interpolate; callers set duration, delay and startTime, then call update
 * each frame until it returns false.
 */
package com.weldator.iosapp.kulauncher;

/**
 * A tween over duration ms that starts delay ms after startTime (uptime ms).
 */
public abstract class Interpolation {
    int duration;
    int delay;
    long startTime;

    protected abstract void interpolate(float fraction);

    /**
     * Hands the fraction for now, clamped to 0..1, to interpolate. Returns true while the tween
     * has not reached its end.
     */
    public boolean update(long now) {
        // Example: with startTime 1000, delay 100 and duration 200, now 1200 gives 0.5; any time
        // before 1100 gives 0, and a duration of zero or less jumps straight to 1.
        float fraction = duration <= 0 ? 1.0F : (float) (now - startTime - delay) / duration;
        if (fraction < 0.0F) {
            fraction = 0.0F;
        } else if (fraction > 1.0F) {
            fraction = 1.0F;
        }
        interpolate(fraction);
        return fraction < 1.0F;
    }
}
