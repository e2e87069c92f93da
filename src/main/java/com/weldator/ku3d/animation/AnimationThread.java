/*
 * Runnable that drives every animation in its AnimationMap at roughly frameDelay intervals. Each
 * pass swaps pending into frame under the map lock, advances each running animation by the elapsed
 * wall time, requeues those still going, and asks the canvas surface to redraw. The thread field
 * acts as a run token: the loop continues only while it still refers to the running thread, so
 * stop() ends the loop by nulling it. paused and idle are guarded by this object's monitor, and
 * either one makes the loop block in wait() until resume() or wake() notifies it.
 */
package com.weldator.ku3d.animation;

import com.weldator.ku3d.view.View3D;

import java.util.Iterator;
import java.util.Map;

public final class AnimationThread implements Runnable
{
    final AnimationMap manager;
    public Thread thread;
    private boolean paused;
    private boolean idle;

    public AnimationThread(AnimationMap animationMap)
    {
        manager = animationMap;
        paused = false;
        idle = false;
    }

    /**
     * The notify lets a waiting loop wake, see that thread no longer matches, and exit.
     */
    public final synchronized void stop()
    {
        thread = null;
        notify();
    }

    /**
     * Takes effect at the next wait; the pass in progress still finishes.
     */
    public final synchronized void pause()
    {
        paused = true;
    }

    public final synchronized void resume()
    {
        idle = false;
        paused = false;
        notify();
    }

    /**
     * Clears idle only, so a loop that is also paused stays blocked.
     */
    public final synchronized void wake()
    {
        idle = false;
        notify();
    }

    private synchronized void markIdle()
    {
        idle = true;
    }

    public final void run()
    {
        Thread thread = Thread.currentThread();
        long prevFrameTime = System.currentTimeMillis();

        while (this.thread == thread)
        {
            synchronized (manager.lock)
            {
            	// swap them, remove allocation, speed up
                final Map t = manager.frameAnimations;
                // After the swap, the old frame map is cleared and reused as the pending map, so
                // entries survive only if this pass requeues them.
                manager.frameAnimations = manager.pendingAnimations;
                manager.pendingAnimations = t;
                manager.pendingAnimations.clear();
            }

            // prevFrameTime is reset just before the timed wait, so frameTime covers that wait
            // plus this pass's work; time spent idle or paused is not counted.
            long frameTime = System.currentTimeMillis() - prevFrameTime;
            for (Iterator iterator = manager.frameAnimations.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry)iterator.next();
                final View3D key = (View3D)entry.getKey();
                final Animation3D value = (Animation3D)entry.getValue();
                boolean animating = value.running;
                
                if (animating) {
                	if (value.running)
                    {
	                    value.elapsed += frameTime;
	                    if (value.elapsed >= value.delay)
	                    {
	                        // With delay 100, duration 400 and elapsed 300, the fraction is
	                        // 200/400 = 0.5. At elapsed 600 it is 1.25, which is clamped to 1.
	                        float fraction = (float) (value.elapsed - value.delay) / value.duration;
	                        if (fraction > 1.0F) {
                                fraction = 1.0F;
                            }
	                        float t = value.interpolator.interpolate(fraction);
	                        value.apply(key, t);
	                        value.progress = t;
	                        
	                        // Once past delay plus duration, a one-shot animation finishes and
	                        // drops out. A repeating one restarts at elapsed 0, so its delay runs
	                        // again every cycle.
	                        if (value.elapsed >= value.delay + value.duration)
	                        {
	                            if (!value.repeat)
	                            {
	                                value.finish();
	                                if (value.listener != null) {
	                                	value.listener.onFinish();
                                    }
	                                animating = false;
	                            }
	                            else
	                            {
	                                value.progress = 0.0F;
	                                value.elapsed = 0L;
	                            }
	                        }
	                    }
                    }
                    else
                    {
                        animating = false;
                    }

                    if (animating)
                    {
                        synchronized (manager.lock)
                        {
                            // Requeued into pending so it is processed again on the next pass.
                            manager.pendingAnimations.put(key, value);
                        }
                    }
                }
            }

            if (this.thread == thread)
            {
                // The canvas renders only on request, so every pass asks for one redraw.
                manager.renderer.surfaceView.requestRender();
                manager.frameAnimations.clear();
                // Nothing left to animate: the next wait blocks until wake or resume. Checked under
                // the map lock, so a detach that adds meanwhile wakes only after the idle mark.
                synchronized (manager.lock)
                {
                    if (manager.pendingAnimations.isEmpty()) {
                        markIdle();
                    }
                }
            }

            synchronized (this)
            {
                try
                {
                    // Rechecking the token here lets stop() end an idle or paused loop.
                    while ((paused || idle) && this.thread == thread) {
                        wait();
                    }
                    prevFrameTime = System.currentTimeMillis();
                    // Sleeps about frameDelay ms; a notify from wake, resume or stop can end it
                    // early, and an interrupt is ignored as the loop rechecks the token.
                    wait(manager.frameDelay);
                }
                catch (InterruptedException ignored) { }
            }
        }
    }

}
