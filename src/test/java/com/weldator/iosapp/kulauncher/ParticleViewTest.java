/*
 * Renders particle scenes through a proxied GL10 and checks two things. First, scene 0, which is
 * started by hand, draws quads whose tracked vertex coordinate decreases between frames. Second,
 * an unknown scene index leaves no emitter yet still handles a surface change.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParticleViewTest
{
    /** Robolectric runs no GL frames: a GL10 that does nothing but count the quads drawn. */
    static final class CountingGl implements InvocationHandler
    {
        /**
         * Set from the latest glDrawElements call only, not summed over calls.
         */
        int quadsDrawn;

        public Object invoke(Object proxy, Method method, Object[] args)
        {
            if ("glDrawElements".equals(method.getName())) {
                // args[1] is the index count, with six indices per quad, so a call drawing 60
                // indices counts as 10 quads.
                quadsDrawn = (Integer) args[1] / 6;
            }
            Class<?> type = method.getReturnType();
            // int and boolean methods get 0 and false so that unboxing their results succeeds;
            // every other method, void included, gets null.
            return type == int.class ? Integer.valueOf(0) : type == boolean.class ? Boolean.FALSE : null;
        }
    }

    @Test
    public void snowSceneEmitsParticlesThatFall() throws Exception
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParticleView scene = new ParticleView(0, activity);
        assertNotNull(scene.glView);
        // The emitter is started before the surface callbacks so the first frame has particles to
        // draw.
        scene.renderer.emitter.start();
        CountingGl counter = new CountingGl();
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, counter);

        scene.renderSurface.onSurfaceCreated(gl, null);
        scene.renderSurface.onSurfaceChanged(gl, 1080, 1920);
        // These are real sleeps, so the frames are spaced in wall-clock time rather than by
        // Robolectric's clock.
        Thread.sleep(400);
        scene.renderSurface.onDrawFrame(gl);
        assertTrue(counter.quadsDrawn > 0);
        // Element 1 of the vertex array, read after the first frame.
        float firstTop = scene.renderer.emitter.vertexBuffer.vertices[1];
        Thread.sleep(300);
        scene.renderSurface.onDrawFrame(gl);
        // After another 300 ms the same element must be smaller, which is the downward movement
        // the test name calls falling.
        assertTrue(scene.renderer.emitter.vertexBuffer.vertices[1] < firstTop);
        scene.destroy();
    }

    @Test
    public void unknownSceneLeavesNoEmitterAndStillSizes()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 7 matches no scene, so no emitter is built.
        ParticleView scene = new ParticleView(7, activity);
        assertNull(scene.renderer.emitter);
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, new CountingGl());
        scene.renderSurface.onSurfaceChanged(gl, 480, 800);
        // The surface change still runs and creates no objects.
        assertTrue(scene.renderSurface.objects.isEmpty());
        scene.destroy();
    }
}
