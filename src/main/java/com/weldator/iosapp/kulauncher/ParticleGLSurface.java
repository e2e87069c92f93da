/*
 * Canvas3D wrapper around a GLSurfaceView whose onTouch returns false, so touches are not consumed
 * by the particle layer.
 */
package com.weldator.iosapp.kulauncher;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import com.weldator.ku3d.render.Canvas3D;

final class ParticleGLSurface extends Canvas3D {
    public ParticleGLSurface(GLSurfaceView glSurfaceView) {
        super(glSurfaceView);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
