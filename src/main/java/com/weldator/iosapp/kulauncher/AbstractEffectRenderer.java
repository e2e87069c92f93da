/*
 * Base for OpenGL effect renderers attached to a ParticleGLSurface. The constructor registers the
 * renderer as the surface's size listener and creates a single-threaded executor and a read-write
 * lock. Subclasses extend onSurfaceChanged.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;

import com.weldator.ku3d.render.SizeListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractEffectRenderer implements SizeListener {
    ExecutorService executor;
    ParticleGLSurface surface;
    Bitmap bitmap;
    int width;
    int height;
    volatile Bitmap pendingBitmap;
    volatile int status;
    final ReadWriteLock bitmapLock;
    private boolean ready;
    static final Object lock = new Object();

    @Override
    public void onSurfaceChanged(GL10 gl10, int surfaceWidth, int surfaceHeight) {
        // Odd sizes are rounded up to even and even sizes are kept: 101 becomes 102, while 100
        // stays 100.
        width = surfaceWidth % 2 + surfaceWidth;
        height = surfaceHeight % 2 + surfaceHeight;
    }

    public AbstractEffectRenderer(ParticleGLSurface surface) {
        status = 0;
        ready = false;
        executor = Executors.newSingleThreadExecutor();
        bitmapLock = new ReentrantReadWriteLock();
        this.surface = surface;
        // From here on the surface reports size changes to this renderer.
        this.surface.sizeListener = this;
    }
}
