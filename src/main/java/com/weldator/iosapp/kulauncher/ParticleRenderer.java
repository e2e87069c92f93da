/*
 * Renders a particle layer. The constructor loads one emitter from an asset chosen by type. Each
 * surface size change clears the Canvas3D's objects, re-adds the emitter and starts a fresh
 * animation unless one is running. The emitter is the library's ParticleView, a different type
 * from this package's class of that name.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;

import com.weldator.ku3d.animation.Animation3D;
import com.weldator.ku3d.render.Canvas3D;
import com.weldator.ku3d.particle.ParticleAnimation;
import com.weldator.ku3d.particle.ParticleConfig;
import com.weldator.ku3d.particle.ParticleView;
import com.weldator.ku3d.view.View3D;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

import org.xmlpull.v1.XmlPullParserException;

public final class ParticleRenderer extends AbstractEffectRenderer {
    int elapsedFrames;
    Context context;
    ParticleView emitter;

    public ParticleRenderer(Context context, ParticleGLSurface surface, int type) {
        super(surface);
        elapsedFrames = 0;
        this.context = context;
        try {
            // Types 0–3 each select one .pex configuration; any other type leaves emitter null.
            if (type == 0) {
                emitter = ParticleConfig.load(context, "xuehua2.pex");
            } else if (type == 1) {
                emitter = ParticleConfig.load(context, "xiayu.pex");
            } else if (type == 2) {
                emitter = ParticleConfig.load(context, "star.pex");
            } else if (type == 3) {
                emitter = ParticleConfig.load(context, "bubble.pex");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        super.onSurfaceChanged(gl10, width, height);
        Canvas3D canvas = surface;
        if (canvas.objects != null) {
            // Every current object is queued in removedObjects under that list's lock. The list is
            // then emptied from the end, so no elements shift.
            synchronized (canvas.removedObjects) {
                canvas.removedObjects.addAll(canvas.objects);
            }
            for (int k = -1 + canvas.objects.size(); k >= 0; k--) {
                canvas.objects.remove(k);
            }
        }
        Canvas3D emitterCanvas = surface;
        View3D emitterView = emitter;
        if (emitterCanvas.objects != null && emitterView != null && !emitterCanvas.objects.contains(emitterView)) {
            // Takes the emitter back out of the removal queue so it is not both queued for removal
            // and live in objects.
            synchronized (emitterCanvas.removedObjects) {
                emitterCanvas.removedObjects.remove(emitterView);
            }
            emitterCanvas.objects.add(emitterView);
            emitterView.setCanvas(emitterCanvas);
        }
        // Restarts only when loaded and not already animating; a fresh ParticleAnimation replaces
        // any old one.
        if (emitter != null && (emitter.animation == null || !emitter.animation.running)) {
            ParticleView particles = emitter;
            if (particles.animation != null) {
                particles.animation.stop();
            }
            // A stopped animation is replaced rather than restarted, and its target is set before
            // startAnimation.
            particles.animation = new ParticleAnimation();
            Animation3D particleAnimation = particles.animation;
            if (!particleAnimation.running) {
                particleAnimation.target = particles;
            }
            particles.startAnimation(particles.animation);
        }
    }
}
