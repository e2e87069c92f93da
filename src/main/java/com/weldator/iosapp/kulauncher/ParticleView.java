/*
 * Owns a GL surface view drawn on top, its Canvas3D wrapper and a ParticleRenderer. A construction
 * failure leaves all three null, and destroy tears down the renderer and the animation thread.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.weldator.ku3d.animation.AnimationMap;

public final class ParticleView {
    GLSurfaceView glView;
    ParticleGLSurface renderSurface;
    ParticleRenderer renderer;

    public ParticleView(int type, Activity activity) {
        try {
            glView = new GLSurfaceView(activity);
            glView.setZOrderOnTop(true);
            renderSurface = new ParticleGLSurface(glView);
            renderer = new ParticleRenderer(activity, renderSurface, type);
        } catch (Exception e) {
            e.printStackTrace();
            glView = null;
            renderSurface = null;
            renderer = null;
        }
    }

    /**
     * Shuts down the renderer's executor, drops its bitmaps, stops the surface's animation thread
     * and unlinks its renderer. The fields are nulled, so a second call does nothing; glView is
     * kept.
     */
    public final void destroy() {
        if (renderer != null) {
            AbstractEffectRenderer effectRenderer = renderer;
            effectRenderer.executor.shutdown();
            effectRenderer.executor = null;
            effectRenderer.pendingBitmap = null;
            effectRenderer.bitmap = null;
            renderer = null;
        }
        if (renderSurface != null) {
            AnimationMap animationMap = renderSurface.animationManager;
            animationMap.thread.stop();
            animationMap.renderer = null;
            renderSurface = null;
        }
    }
}
