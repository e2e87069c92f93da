/*
 * Holds the animation state for one Canvas3D and owns the AnimationThread that plays it. All three
 * maps are keyed by View3D with Animation3D values. lock guards the pending and attached entries,
 * as well as the thread's swap of pending into frameAnimations. detach moves matching attached
 * entries into pendingAnimations so the thread sees them on its next pass, then wakes it.
 */
package com.weldator.ku3d.animation;

import com.weldator.ku3d.render.Canvas3D;
import com.weldator.ku3d.view.View3D;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class AnimationMap
{
    public Canvas3D renderer = null;
    public final Object lock = new Object();

    public Map frameAnimations = new LinkedHashMap(); // animations used in the current frame of rendering loop
    public Map pendingAnimations = new LinkedHashMap(); // animations for the next frame, swapped into frameAnimations
    /**
     * Insertion-ordered and keyed by view, so each view holds at most one animation here.
     */
    public final Map attachedAnimations = new LinkedHashMap();
    public final AnimationThread thread = new AnimationThread(this);
    int frameDelay = 16; // 1 / 60FPS * 1000

    public AnimationMap(Canvas3D renderer)
    {
        this.renderer = renderer;
    }

    public final void detach(Animation3D target)
    {
        if (target == null) {
            return;
        }

        boolean detached = false;
        synchronized (lock)
        {
            // Keys are collected first and removed after the loop, because removing while
            // iterating entrySet would throw ConcurrentModificationException.
            final ArrayList toDetach = new ArrayList(attachedAnimations.size());
            for (Map.Entry item : (Set<Map.Entry>) attachedAnimations.entrySet())
            {
                // Matched with equals, so every view holding the target is moved, not only the
                // first one found.
                if (item.getValue().equals(target))
                {
                    pendingAnimations.put(item.getKey(), item.getValue());
                    toDetach.add(item.getKey());
                    detached = true;
                }
            }
            
            for (View3D item : (ArrayList<View3D>) toDetach) {
                attachedAnimations.remove(item);
            }
        }

        // Wakes the thread only when an entry actually moved, so an unknown target adds no extra
        // pass.
        if (detached) {
            thread.wake();
        }
    }

}
