/*
 * Callback interface for surface size changes; it passes the GL handle together with the new width
 * and height.
 */
package com.weldator.ku3d.render;

import javax.microedition.khronos.opengles.GL10;

/**
 * Told by Canvas3D when its surface changes size, before the views are resized.
 */
public interface SizeListener
{
    void onSurfaceChanged(GL10 gl, int width, int height);
}
