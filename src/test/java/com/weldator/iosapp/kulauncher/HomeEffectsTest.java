package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.weldator.iosapp.kulauncher.activity.EffectActivity;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

/** The scene overlay, the swing and the tilt effects, as Home starts them from the stored settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeEffectsTest
{
    /** Records the rotations, translations, scales and alphas a page draws with. */
    static final class RecordingCanvas extends Canvas
    {
        final List<Float> rotations = new ArrayList<Float>();
        final List<Float> shifts = new ArrayList<Float>();
        final List<Float> scales = new ArrayList<Float>();
        final List<Integer> alphas = new ArrayList<Integer>();

        RecordingCanvas()
        {
            super(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void rotate(float degrees)
        {
            rotations.add(degrees);
            super.rotate(degrees);
        }

        @Override
        public void translate(float dx, float dy)
        {
            shifts.add(dx);
            super.translate(dx, dy);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint)
        {
            if (src != null)
            {
                scales.add(dst.width() / (float) src.width());
            }
            super.drawBitmap(bitmap, src, dst, paint);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint)
        {
            alphas.add(paint == null ? 255 : paint.getAlpha());
            super.drawBitmap(bitmap, left, top, paint);
        }

        boolean rotated()
        {
            for (float degrees : rotations)
            {
                if (degrees != 0f)
                {
                    return true;
                }
            }
            return false;
        }
    }

    private static Home start(ActivityController<Home> controller) throws InterruptedException
    {
        SampleApps.install();
        Home home = controller.setup().get();
        ThemeApplyTest.idle(home);
        return home;
    }

    private static void setting(String key, boolean on)
    {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, on).commit();
    }

    @Test
    public void sceneChosenInEffectScreenPlaysOnTopOfHomeUntilSetToNone() throws Exception
    {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        assertNull(home.particleView);

        controller.pause();
        EffectActivity effects = Robolectric.buildActivity(EffectActivity.class).setup().get();
        effects.onOptionSelected(1, 1); // snow
        controller.resume();
        ParticleView scene = home.particleView;
        assertNotNull(scene);
        assertSame(scene.glView, home.rootLayout.getChildAt(home.rootLayout.getChildCount() - 1));
        assertTrue(scene.renderer.emitter.active);

        ParticleViewTest.CountingGl counter = new ParticleViewTest.CountingGl();
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, counter);
        scene.renderSurface.onSurfaceCreated(gl, null);
        scene.renderSurface.onSurfaceChanged(gl, 1080, 1920);
        Thread.sleep(400);
        scene.renderSurface.onDrawFrame(gl);
        assertTrue(counter.quadsDrawn > 0);

        controller.pause();
        effects.onOptionSelected(1, 0); // none
        controller.resume();
        assertNull(home.particleView);
        assertEquals(-1, home.rootLayout.indexOfChild(scene.glView));
        assertNull(scene.renderer);
    }

    @Test
    public void swingOnMakesTheIconsSwingAfterAPageFling() throws Exception
    {
        setting("key_swing_effect_enable", true);
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
        Home home = start(controller);
        assertNotNull(home.springFling);
        assertEquals(0f, home.getSwingAngle(), 0.01f);

        View view = home.pageScrollView;
        long t = SystemClock.uptimeMillis();
        float y = home.layoutConfig.cellHeight / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 200, y, 0));
        float largest = 0f;
        // The page scroll and the spring step once per handler turn; each turn is one 16 ms frame here.
        for (int i = 0; i < 200 && home.isScrolling(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            ShadowLooper.shadowMainLooper().runOneTask();
            largest = Math.max(largest, home.getSwingAngle());
        }
        // Pages scrolling forward leave the icons' lower ends trailing to the right.
        assertTrue(largest > 1f);

        RecordingCanvas canvas = new RecordingCanvas();
        home.getCurrentPageView().draw(canvas);
        assertTrue(canvas.rotations.contains(-home.getSwingAngle()));

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0f, home.getSwingAngle(), 0.5f);

        // Switched off in the settings, the spring is torn down as Home resumes, its joint once.
        org.jbox2d.dynamics.World world = home.springFling.body.world;
        controller.pause();
        setting("key_swing_effect_enable", false);
        controller.resume();
        assertNull(home.springFling);
        assertEquals(0, world.getJointCount());
    }

    /** A page of the edit mode drawn with the edit-state effect chosen in the effects screen. */
    private static RecordingCanvas drawEditing(Home home, String effect)
    {
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("conf_edit_status_ef", effect).commit();
        RecordingCanvas canvas = new RecordingCanvas();
        home.getPage(home.getLastPageIndex()).draw(canvas);
        return canvas;
    }

    @Test
    public void theChosenEditStateEffectJigglesTheIconsInEditMode() throws Exception
    {
        Home home = start(Robolectric.buildActivity(Home.class));
        home.editController.startEditing();
        HomeEditTest.idle(1000);

        RecordingCanvas scaled = drawEditing(home, "scale");
        assertFalse(scaled.rotated());
        boolean resized = false;
        for (float scale : scaled.scales)
        {
            resized |= scale != 1f && Math.abs(scale - 1f) < 0.1f;
        }
        assertTrue(resized);

        RecordingCanvas faded = drawEditing(home, "fade");
        assertFalse(faded.rotated());
        int lowest = 255;
        for (int alpha : faded.alphas)
        {
            lowest = Math.min(lowest, alpha);
        }
        assertTrue(lowest < 255);

        assertTrue(drawEditing(home, "swing").rotated());
        // edit mode ends with its panels' animation, which would stay pending for the next test
        home.onBackPressed();
        HomeEditTest.idle(1000);
    }

    @Test
    public void tiltOnListensWhileShownAndShiftsTheIcons() throws Exception
    {
        setting("key_y_rotate_effect_enable", true);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = Shadows.shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
        Home home = start(controller);
        assertTrue(shadowSensors.hasListener(home.tiltController.sensorListener, accelerometer));

        shadowSensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {4.5f, 0f, 9.8f}).build());
        float shift = -5f * home.getResources().getDisplayMetrics().density;
        assertEquals(shift, home.getTiltShift(), 0.01f);
        RecordingCanvas canvas = new RecordingCanvas();
        home.getCurrentPageView().draw(canvas);
        assertTrue(canvas.shifts.contains(shift));

        controller.pause();
        assertFalse(shadowSensors.hasListener(home.tiltController.sensorListener));
    }
}
