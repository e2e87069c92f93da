/*
 * Lifecycle callbacks for an animation; the animation thread calls onFinish once a non-repeating
 * run ends.
 */
package com.weldator.ku3d.animation;

public interface AnimationListener
{
    void onStart();

    void onFinish();
    
    void onStop();

}
