/*
 * Sets up the application for every Robolectric test and resets state after each one. Before the
 * base onCreate runs, it writes the server URL settings and, in native graphics mode, resets a
 * static field. After each test it clears static holders, directly or through reflection, and
 * stops listeners and animations.
 */
package com.weldator.iosapp.kulauncher;

import android.preference.PreferenceManager;

import com.nineoldandroids.animation.ValueAnimator;
import com.weldator.iosapp.common.settings.SettingsManager;
import com.weldator.iosapp.lockscreen.service.ShakeUnlockListener;
import com.weldator.lockscreen.LockScreenController;
import com.weldator.recommend.RecommendServer;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.util.ReflectionHelpers;

/**
 * The tests' application: the server settings point at this machine (a port where nothing answers)
 * until a test's stand-in server sets them, so that no test calls the addresses the code names;
 * the sandbox of the tests with native graphics leaves ku3d to the other one; after each test the
 * recommendations' worker is quiet, the packages it marked are forgotten, the torch and lock icon
 * controllers, the applied theme and the shake listener are gone and no animation of the test is
 * left running.
 */
public class TestApplication extends Application implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        // These values are committed before super.onCreate, so anything the base application
        // starts during creation already reads them.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("recommend_server_url", "http://127.0.0.1:1/recommend/")
                .putString("conf_oneword_url", "http://127.0.0.1:1/oneword/")
                .putString("conf_counter_url", "http://127.0.0.1:1/counter").commit();
        // ku3d, the scenes' native library, loads in one class loader of the JVM only: the tests
        // with native graphics run in a sandbox of their own, and go without scenes
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            // Reflection writes the base class's static ku3dState before super.onCreate runs.
            ReflectionHelpers.setStaticField(Application.class, "ku3dState", 0);
        }
        super.onCreate();
    }

    /**
     * Required by TestLifecycleApplication; nothing needs doing before a test.
     */
    @Override
    public void beforeTest(Method method) {
    }

    /**
     * Required by TestLifecycleApplication; nothing needs preparing.
     */
    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // The worker is quietened before its marked packages are forgotten.
        RecommendServer.quietWorker();
        RecommendServer.forgetMarkedPackages();
        // the torch controller outlives the service; each test's application makes its own
        BackgroundService.torchController = null;
        // the applied theme and the one-touch lock icon are kept for the process, with the test's
        // application; the shake listener stays registered with it
        ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null);
        // Clearing the static instance keeps the next test from reaching the previous test's
        // controller through this field.
        ReflectionHelpers.setStaticField(LockScreenController.class, "instance", null);
        ShakeUnlockListener.stop();
        // the animations live on the main thread, which outlives each test's looper queue; one left
        // running would keep the next test's animations from getting their frames
        ValueAnimator.clearAllAnimations();
    }
}
