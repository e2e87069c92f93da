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
            // Types 0 to 3 each pick an emitter file; any other type, or a load failure, leaves
            // emitter null.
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
    public final void onSurfaceChanged(GL10 gl10, int i, int j) {
        super.onSurfaceChanged(gl10, i, j);
        Canvas3D particleglsurface = surface;
        if (particleglsurface.objects != null) {
            synchronized (particleglsurface.removedObjects) {
                // Existing views are moved to detachedViews before the list is emptied.
                particleglsurface.removedObjects.addAll(particleglsurface.objects);
            }
            // Removes from the end so each removal does not shift the remaining items.
            for (int k = -1 + particleglsurface.objects.size(); k >= 0; k--) {
                particleglsurface.objects.remove(k);
            }
        }
        Canvas3D particleglsurface1 = surface;
        View3D particleview = emitter;
        // The emitter is attached only once and taken back out of detachedViews.
        if (particleglsurface1.objects != null && particleview != null && !particleglsurface1.objects.contains(particleview)) {
            synchronized (particleglsurface1.removedObjects) {
                particleglsurface1.removedObjects.remove(particleview);
            }
            particleglsurface1.objects.add(particleview);
            particleview.setCanvas(particleglsurface1);
        }
        // Restarts only when loaded and not already animating; a fresh ParticleAnimation replaces
        // any old one.
        if (emitter != null && (emitter.animation == null || !emitter.animation.running)) {
            ParticleView particleview1 = emitter;
            if (particleview1.animation != null) {
                particleview1.animation.stop();
            }
            particleview1.animation = new ParticleAnimation();
            Animation3D animation2 = particleview1.animation;
            if (!animation2.running) {
                animation2.target = particleview1;
            }
            particleview1.startAnimation(particleview1.animation);
        }
    }
}
