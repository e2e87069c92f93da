/*
 * Checked exception whose message names a view, the animation already attached to it, and the
 * animation being attached.
 */
package com.weldator.ku3d.animation;

import com.weldator.ku3d.view.View3D;

public final class AnimationConflictException extends Exception
{

    public AnimationConflictException(View3D view, Animation3D current, Animation3D newAnim)
    {
        super(String.format("The view(%s) has attached animation %s but want to attach another animation(%s). "
                			+ "You should detach the old animation first.", new Object[] { view, current, newAnim }));
    }
}
