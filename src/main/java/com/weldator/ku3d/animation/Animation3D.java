/*
 * An abstract base for 3D view animations. It holds target, timing, interpolator and listener
 * state and leaves per-frame work to apply. An animation ends through stop, which notifies onStop,
 * or through finish, which stays silent; both clear running and target.
 */
package com.weldator.ku3d.animation;

import com.weldator.ku3d.animation.easing.Interpolator;
import com.weldator.ku3d.render.Canvas3D;
import com.weldator.ku3d.view.View3D;

/**
 * Base for animations stepped by AnimationThread, which passes the interpolated progress to apply
 * each frame.
 */
public abstract class Animation3D
{
    public boolean running;
    public View3D target;
    public Canvas3D canvas;
    /**
     * Multiplies the time the animation sees; 1 is real time.
     */
    public float speed;
    public AnimationListener listener;

    /**
     * Milliseconds of animation time accumulated so far; resetTime zeroes it.
     */
    long elapsed;
    /**
     * The last interpolated progress value.
     */
    float progress; // last interpolated progress
    Interpolator interpolator;
    boolean repeat;
    public long duration;
    long delay;

    private final boolean paused;

    public Animation3D() {
        // Times are in milliseconds, since the thread adds System.currentTimeMillis deltas to
        // elapsed.
        duration = 100000000L;
        delay = 0L;
        // Linear by default, so progress grows in step with time.
        interpolator = Interpolator.LINEAR;
        repeat = false;
        paused = false;
        speed = 1.0F;
    }

    public void resetTime(Canvas3D canvas) {
        // Zeroing both values makes the next frame start from the beginning.
        elapsed = 0L;
        progress = 0.0F;
    }

    /**
     * Reports onStop. The thread then drops this animation because running is false.
     */
    public final void stop() {
        running = false;
        // Clearing target drops the animation's reference to the view.
        target = null;
        
        if (listener != null) {
            listener.onStop();
        }
    }
    
    /**
     * Does not notify the listener; the animation thread calls onFinish itself right after this.
     */
    public void finish() {
        running = false;
        target = null;
    }
    
    /**
     * 
     * @param view the target
     * @param progress the interpolated animation progress
     */
    public abstract void apply(View3D view, float progress);

    /**
     * Restarts the clock, as resetTime does.
     */
    protected void reset() {
        // Passes a null canvas.
        resetTime(null);
    }

    /**
     * Does nothing here; subclasses can override it.
     */
    public void attachToView(View3D view) {
    }
}
