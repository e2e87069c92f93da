/*
 * Renderer, touch listener and gesture listener for one GLSurfaceView, drawing a list of View3D
 * objects through a camera set up so that one unit at depth zero equals one screen pixel. The
 * constructor configures a translucent surface that renders only on demand and starts the
 * animation thread, which then calls requestRender once per pass. GLSurfaceView calls
 * onSurfaceCreated, then onSurfaceChanged, then onDrawFrame. These apply lights, record the size
 * and set the projection, and draw objects before releasing views queued in removedObjects. Touch
 * events go to a GestureDetector, whose callbacks let gestureHandler consume them first.
 */
package com.weldator.ku3d.render;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.weldator.ku3d.animation.AnimationMap;
import com.weldator.ku3d.animation.AnimationThread;
import com.weldator.ku3d.view.View3D;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Canvas3D implements GLSurfaceView.Renderer, GestureDetector.OnGestureListener, View.OnTouchListener
{

    /**
     * Bit 2 marks the projection as stale; onDrawFrame rebuilds it when set, and applyProjection
     * clears it.
     */
    private int flags;
    private float screenWidth;
    private float screenHeight;
    private boolean transparent;
    public SizeListener sizeListener;
    private GestureDetector gestureDetector;
    private GestureHandler gestureHandler;
    /**
     * true selects gluPerspective; false selects an orthographic box with the same pixel-sized
     * extents.
     */
    private volatile boolean perspective;//计算投影用
    public GLSurfaceView surfaceView;
    public ArrayList objects;
    /**
     * Views waiting to be released on the GL thread; onDrawFrame locks this list and empties it
     * after each frame.
     */
    public ArrayList removedObjects;
    public AnimationMap animationManager;

    static
    {
        // Loads the native library ku3d when the class is first initialized, before any instance
        // exists.
        System.loadLibrary("ku3d");
    }

    public Canvas3D(GLSurfaceView surfaceView)
    {
        flags = 0;
        objects = new ArrayList(10);
        removedObjects = new ArrayList(10);
        perspective = true;
        this.surfaceView = surfaceView;
        gestureDetector = new GestureDetector(surfaceView.getContext(), this);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil; the
        // alpha channel serves the translucent surface format.
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        transparent = true;
        // GLSurfaceView requires the config chooser before setRenderer and setRenderMode after it,
        // so this order must be kept.
        surfaceView.setRenderer(this);
        surfaceView.setFocusable(true);
        surfaceView.setFocusableInTouchMode(true);
        surfaceView.setOnTouchListener(this);
        // Frames are drawn only on requestRender, which the animation thread issues each pass.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        animationManager = new AnimationMap(this);
        AnimationThread engine = animationManager.thread;
        if (engine.thread == null)
        {
            // Starts the animation loop; run() keeps going only while engine.thread is this
            // Thread.
            engine.thread = new Thread(engine, "Engine");
            engine.thread.start();
        } else
        {
            synchronized (engine)
            {
                engine.notify();
            }
        }
    }

    public void onDrawFrame(GL10 gl)
    {
        if ((flags & 2) != 0) {
            applyProjection(gl);
        }

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // Eye at z=1502 looking at the origin with y up; near 2 and far 3002 then cover z from
        // 1500 down to -1500.
        GLU.gluLookAt(gl, 0.0F, 0.0F, 1502.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);

        // Alpha 0 leaves the surface see-through wherever nothing is drawn.
        gl.glClearColor(0.0F, 0.0F, 0.0F, transparent ? 0.0F : 1.0F);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        for(int i=0; i<objects.size(); i++)
            ((View3D)objects.get(i)).draw(gl);

        synchronized (removedObjects)
        {
            // Runs on the GL thread after drawing: each removed view gets onInit with this frame's
            // GL and loses its canvas, and the clear ensures each view is handled only once.
            for (Iterator iterator = removedObjects.iterator(); iterator.hasNext();)
            {
                final View3D view = (View3D)iterator.next();
                view.onInit(gl);
                view.setCanvas(null);
            }

            removedObjects.clear();
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        screenWidth = width;
        screenHeight = height;

        // The listener hears about the new size before the views are resized.
        if (sizeListener != null)
            sizeListener.onSurfaceChanged(gl, width, height);

        for(int i=0; i < objects.size(); i++)
            ((View3D)objects.get(i)).setSize(width, height);

        gl.glViewport(0, 0, width, height);
        // The projection depends on the size just stored, so it is rebuilt here.
        applyProjection(gl);
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        for(int i=0; i < objects.size(); i++)
            ((View3D)objects.get(i)).applyLights(gl);
    }

    private void applyProjection(GL10 gl)
    {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        if (perspective)
        {
            // Half the field of view is atan((h/2)/1502), so the visible height at z=0 is exactly
            // h units; 57.295776 converts radians to degrees. For h=1502, fovy = 2·atan(0.5) ≈
            // 53.13°.
            GLU.gluPerspective(gl, (float)Math.atan(screenHeight / 3004F) * 2.0F * 57.295776F, screenWidth / screenHeight, 2.0F, 3002F);
        } else
        {
            gl.glOrthof(-screenWidth / 2.0F, screenWidth / 2.0F, -screenHeight / 2.0F, screenHeight / 2.0F, 2.0F, 3002F);
        }
        // -3 has every bit set except bit 2, so only the stale-projection flag is cleared.
        flags = flags & -3;
    }

    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        final int action = motionEvent.getAction();
        float touchX = motionEvent.getX();
        float touchY = motionEvent.getY();
        if (action == MotionEvent.ACTION_MOVE)
        {
            for (int i = objects.size() - 1; i >= 0; i--) {
                objects.get(i);
            }
        }
        else if (action == MotionEvent.ACTION_UP)
        {
            for (int i = objects.size() - 1; i >= 0; i--)  {
                objects.get(i);
            }
        }
        // The detector calls back onDown, onSingleTapUp, onScroll and onFling below, and its
        // result reports whether the event was consumed.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    public boolean onDown(MotionEvent e)
    {
        float touchX = e.getX();
        float touchY = e.getY();
        // A handler returning true consumes the press; otherwise false is returned to the
        // detector.
        if (gestureHandler != null && gestureHandler.handleDown())
            return true;
            for (int i = objects.size() - 1; i >= 0; i--) {
                objects.get(i);
            }
        return false;
    }

    public void onShowPress(MotionEvent motionEvent)
    {
    }

    public boolean onSingleTapUp(MotionEvent e)
    {
        if (gestureHandler != null && gestureHandler.handleSingleTapUp())
            return true;
            for (int i = objects.size() - 1; i >= 0; i--) {
                objects.get(i);
            }
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // Scrolls are consumed only by a handler.
        return gestureHandler != null && gestureHandler.handleScroll();
    }

    public void onLongPress(MotionEvent motionEvent)
    {
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if (gestureHandler != null && gestureHandler.handleFling())
            return true;
            for (int i = objects.size() - 1; i >= 0; i--) {
                objects.get(i);
            }
        return false;
    }
}
