/*
 * Installs the sample apps and points the server URL settings at a FolderServer that serves
 * target/start-server. It then starts the chosen activity, waits for it, and renders its decor
 * view at 480x800 into a PNG. Last, it prints every shown non-empty text and stops the server.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import com.weldator.stub.FolderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): runs the activity named by -Dactivity (default Home) as the
 * device would start it (another activity after Home, from which the device opens it), with the
 * sample apps installed, writes target/screen.png and prints the texts on screen. Not a test:
 * surefire runs it only when asked with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        SampleApps.install();
        // the outside servers the app names are settings: point them at the stand-in server
        File served = new File("target/start-server");
        // The folder is created so the server has a root even when nothing has been put in it.
        served.mkdirs();
        FolderServer server = new FolderServer(served);
        // The settings are committed before any activity starts, so each activity reads these
        // URLs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("recommend_server_url", server.url("recommend/"))
                .putString("conf_counter_url", server.url("counter"))
                .putString("conf_oneword_url", server.url("oneword")).commit();
        // Class.forName throws when the name is unknown, and asSubclass throws ClassCastException
        // when the class is not an Activity.
        Class<? extends Activity> type = Class.forName(System.getProperty("activity",
                "com.weldator.iosapp.kulauncher.Home")).asSubclass(Activity.class);
        // another screen is opened from the running launcher, as on the device: start Home first
        if (type != Home.class)
            ThemeApplyTest.idle(Robolectric.buildActivity(Home.class).setup().get());
        Activity activity = Robolectric.buildActivity(type).setup().get();
        if (activity instanceof Home)
            ThemeApplyTest.idle((Home) activity);
        // Twenty rounds of 100 ms give two seconds of looper time for delayed work.
        for (int i = 0; i < 20; i++)
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        View root = activity.getWindow().getDecorView();
        // The exact measure matches the configured 480dp by 800dp screen; at mdpi one dp is one
        // pixel.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("Screen written to " + out.getAbsolutePath());
        printTexts(root);
        server.stop();
    }

    /**
     * Walks the tree depth-first, printing a shown TextView's text before visiting any children.
     */
    private static void printTexts(View view)
    {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            System.out.println("text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
