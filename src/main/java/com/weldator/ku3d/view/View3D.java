package com.weldator.ku3d.view;

import android.annotation.SuppressLint;
import android.opengl.GLU;
import android.util.Log;

import com.weldator.ku3d.animation.Animation3D;
import com.weldator.ku3d.animation.AnimationConflictException;
import com.weldator.ku3d.animation.AnimationMap;
import com.weldator.ku3d.render.Canvas3D;
import com.weldator.ku3d.utils.VertexBuffer;
import com.weldator.ku3d.utils.Vector3;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base class of all 3d views (sprites, model, shape...)
 * <p/>
 * Keep all the basic members and also implement some base methods
 *
 */
public class View3D {
    /**
     * The canvas this view is on
     */
    protected Canvas3D canvas;
    /**
     * Holds the position
     */
    protected Vector3 position = new Vector3();//x,y,z位置坐标

    /**
     * The offset for the view - this is only a temporary variable to get
     * rotation and scaling working without using the standard position which
     * should be used to position an object without messing up rotation
     */
    protected Vector3 offset = new Vector3();

    /**
     * Holds information about the width / height of the view
     */
    protected int width;
    /**
     * Set only through setSize.
     */
    protected int height;

    /**
     * The camera used for this view (null for default camera)
     */
    protected Vector3 camera;
    /**
     * The vertex buffer of this view, holding the vertices and colors
     */
    public VertexBuffer vertexBuffer;
    /**
     * Rotation parameters
     */
    protected Vector3 rotationAxis = null;
    /**
     * Used only while rotationAxis is non-null.
     */
    protected Vector3 rotationCenter = new Vector3();
    protected float rotationAngle = 0.0f;//layer的旋转角度

    /**
     * Scaling the texture to the given factor
     */
    protected Vector3 scale = new Vector3(1.0f, 1.0f, 1.0f);


    /**
     * When null, applyLights does nothing and draw skips all light and material calls.
     */
    protected Light light;
    /**
     * Showing the light?
     */
    private boolean lightingEnabled = false;
    /**
     * Holds information about the lighting.
     */
    float[] ambient = {1.0f, 1.0f, 1.0f, 1.0f};
    float[] diffuse = {1.0f, 1.0f, 1.0f, 1.0f};
    float[] specular = {1.0f, 0.0f, 0.0f, 1.0f};
    float[] lightDirection = {0.0f, 0.0f, 1.0f};
    float[] lightPosition = {0.0f, 0.0f, -2000.0f, 1.0f};
    private float lightDistance = 4000f;
    float duration = -1f;
    /**
     * Defines the visibility of the view
     */
    protected boolean visible = true;//canvas层的可见性

    /**
     * Hook for subclasses; does nothing here.
     */
    public void onInit(GL10 gl) {

    }

    /**
     * Apply the lights
     */
    public final void applyLights(GL10 gl) {
        if (light != null) {
            gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, light.ambient, 0);
            gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, light.diffuse, 0);
            gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, light.specular, 0);
            gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, light.position, 0);
            // spot light
            if (light.type == 1) {
                // A spot light (type 1) is forced to point along +z with a 15 degree cutoff on
                // every call.
                light.spotDirection[0] = 0.0f;
                light.spotDirection[1] = 0.0f;
                light.spotDirection[2] = 1.0f;
                gl.glLightf(GL10.GL_LIGHT0, GL10.GL_SPOT_CUTOFF, 15.0f);
                gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPOT_DIRECTION, light.spotDirection, 0);
            }
            gl.glEnable(GL10.GL_LIGHTING);
            gl.glEnable(GL10.GL_LIGHT0);
            light.enabled = true;
            lightingEnabled = true;
        }
    }


    /**
     * Set the width / height of the view
     */
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }


    /**
     * Draw this view to the surface
     */
    @SuppressLint("WrongCall")
    public final void draw(GL10 gl) {
        if (visible) {

            // check if need to switch lights
            if (lightingEnabled) {
                // calculate light position
                lightPosition[0] = (position.x + offset.x);
                lightPosition[1] = (position.y + offset.y);

                if (light != null) {
                    // Push and pop save only the modelview matrix; the face culling enabled here
                    // stays on afterwards.
                    gl.glPushMatrix();
                    gl.glEnable(GL10.GL_CULL_FACE);
                    gl.glCullFace(GL10.GL_BACK);
                    gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT,
                            light.materialAmbient, 0);
                    gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE,
                            light.materialDiffuse, 0);


                    if (light.type == 1) {
                        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPOT_DIRECTION,
                                light.spotDirection, 0);
                    }
                    gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION,
                            light.position, 0);
                    gl.glPopMatrix();
                }
            } else if (light != null) {
                // GL_LIGHTING itself is left enabled; only LIGHT0 is switched off.
                gl.glDisable(GL10.GL_LIGHT0);
            }

            // Brackets all of this view's transforms so they do not build up across views.
            gl.glPushMatrix();

            // A camera replaces the inherited matrix with identity and looks at the origin, so
            // position is applied in camera space.
            if (camera != null) {
                //如果摄像机不为空,mModel会将当前的模型矩阵置为单位矩阵
                gl.glLoadIdentity();
                //设置摄像机的具体属性的位置和朝向
                GLU.gluLookAt(gl, camera.x, camera.y, camera.z, 0, 0, 0, 0, 1, 0);
            }

            // move to the position
            gl.glTranslatef(position.x, position.y, position.z);
            // move by the offset
            gl.glTranslatef(offset.x, offset.y, offset.z);

            // scale the view
            gl.glScalef(scale.x, scale.y, scale.z);

            // move for rotation
            if (rotationAxis != null) {
                // Moving to the centre, rotating, then moving back turns the view about
                // rotationCenter rather than the origin. rotationAngle is in degrees and is
                // applied after scaling.
                gl.glTranslatef(rotationCenter.x, rotationCenter.y, rotationCenter.z);
                gl.glRotatef(rotationAngle, rotationAxis.x, rotationAxis.y, rotationAxis.z);
                gl.glTranslatef(-rotationCenter.x, -rotationCenter.y, -rotationCenter.z);
            }

            gl.glEnable(GL10.GL_BLEND);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

            // Together these two half turns map (x, y, z) to (x, -y, -z) for the content.
            gl.glRotatef(180f, 0f, 1f, 0f);
            gl.glRotatef(180f, 0f, 0f, 1f);
            drawContent(gl);

            // White color and blending off are restored so the next view starts from the same
            // state.
            gl.glColor4f(1, 1, 1, 1);
            gl.glDisable(GL10.GL_BLEND);
            gl.glPopMatrix();


        }
    }

    /**
     * Draw view specific content
     */
    public void drawContent(GL10 gl) {
        // to be override by subclasses
    }

    /**
     * Attach an animation to this view. If another running animation is already attached to
     * this view, the animation is not attached and false is returned.
     *
     * @param animation the animation to be attached to this view
     * @return if the animation could be attached
     */
    private boolean attachAnimation(Animation3D animation) {
        // The animation map belongs to the canvas, so setCanvas must come first.
        if (canvas == null) {
            throw new IllegalStateException("You need to add this view to a canvas before " +
                    "attach");
        }
        try {
            AnimationMap animationMap = canvas.animationManager;
            if (animation != null) {
                // look for an animation already attached to this view
                Animation3D current = (Animation3D) animationMap.pendingAnimations.get(this);
                // Looks through running, then pending, then idle; an entry that is not running
                // falls through to the next map.
                if (current == null || !current.running) {
                    current = (Animation3D) animationMap.pendingAnimations.get(this);
                }
                if (current == null || !current.running) {
                    current = (Animation3D) animationMap.attachedAnimations.get(this);
                }
                // Attaching the animation already held is a no-op that still returns true.
                if (current != animation) {
                    if (current != null && current.running) {
                        // Only a running animation blocks; a stopped one is simply replaced.
                        throw new AnimationConflictException(this, current, animation);
                    }
                    animation.attachToView(this);
                    if (animation.running) {
                        // The running map is written under animationMap.lock, and then the
                        // scheduler is woken.
                        synchronized (animationMap.lock) {
                            animationMap.pendingAnimations.put(this, animation);
                        }
                        animationMap.thread.wake();
                    } else {
                        animationMap.attachedAnimations.put(this, animation);
                    }
                }
            }
            // Also returns true for a null animation, which is never attached.
            return true;
        } catch (AnimationConflictException e) {
            // just log out as error - that should not happen
            Log.e("View3D", "attach animation to a view that already has an" +
                    " animation", e);
        }
        return false;
    }

    /**
     * Attach the animation to this view and start it
     *
     * @param animation the animation to start
     * @return if the animation could be attached
     */
    public final boolean startAnimation(Animation3D animation) {
        // This runs before running is set, so a fresh animation lands in attachedAnimations. Even if
        // attaching fails, the code below still resets, marks and adds the animation; the result
        // only reports the attach.
        boolean result = attachAnimation(animation);
        // Start the animation

        if (canvas == null) {
            throw new IllegalArgumentException("animation should not be started with a " +
                    "null canvas");
        } else {
            animation.canvas = canvas;
            animation.resetTime(canvas);
            animation.running = true;
            // add to animation over time
            canvas.animationManager.detach(animation);

            // Called after the animation has been added to the map.
            if (animation.listener != null) {
                animation.listener.onStart();
            }
        }
        return result;
    }

    /**
     * Set the canvas of this view.
     *
     * @param canvas The canvas to set
     */
    public final void setCanvas(Canvas3D canvas) {
        this.canvas = canvas;
    }


    /**
     * Request a render so the canvas is rendered on the next possibility. if this view is not
     * attached to a canvas yet, this does return silently
     */
    public final void requestRender() {
        // Without a canvas this returns silently.
        if (canvas != null) {
            canvas.surfaceView.requestRender();
        }
    }

}
