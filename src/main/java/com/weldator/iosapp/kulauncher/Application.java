/*
 * Keeps process-wide state in statics that are set when onCreate runs: the context used by static
 * helpers across the launcher, the single instance, and a lazily found library state. Static
 * getters that read appContext must not run before onCreate, because it is null until then. The
 * Home registers itself through setHome, and the management screens read it back through getHome.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weldator.iosapp.kulauncher.utilities.AppUtils;

/**
 * The launcher's application: holds the running Home, the folder handed to the app management
 * screen, and the app-wide settings read by the launcher's classes.
 */
public class Application extends android.app.Application {

    /** Name of the launcher database (DatabaseHelper, backups and imports). */
    public static final String DATABASE_NAME = "launcher.db";

    /**
     * Null until onCreate. AppFilter and AppRegistry check for that; the getters in this class do
     * not.
     */
    public static Context appContext;
    /** In debug mode no page buffers are preallocated. */
    public static boolean debugMode = false;

    private static Application instance;
    private static boolean editing;
    /**
     * -1 means not tried yet, 0 failed, 1 loaded; only isKu3dLoaded sets it.
     */
    private static int ku3dState = -1;

    /**
     * Stays null until setHome is called, so getHome can return null.
     */
    private Home home;
    /** The folder that ActivityAppManagement edits. */
    public FolderItem managedFolder;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        // The wallpaper and theme screens load their pictures through the image loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public Home getHome() {
        return home;
    }

    final void setHome(Home home) {
        this.home = home;
    }

    /** Marks the start of a change to the launcher's items. */
    public static void startEditing() {
        editing = true;
    }

    public static void stopEditing() {
        editing = false;
    }

    public static String getChannel() {
        return AppUtils.getChannel(appContext).name();
    }

    public static String getVersionName() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name is returned when the package lookup fails.
            return "";
        }
    }

    /** The launcher's own title. */
    public static String getDefaultTitle() {
        return appContext.getString(R.string.app_name);
    }

    /** Loads the ku3d library once; scene mode is offered only when it loaded. */
    public static boolean isKu3dLoaded() {
        // Throwable is caught because a missing library raises an Error, not an Exception. A
        // failure is stored as 0, so later calls do not try again.
        if (ku3dState < 0) {
            try {
                System.loadLibrary("ku3d");
                ku3dState = 1;
            } catch (Throwable t) {
                ku3dState = 0;
            }
        }
        return ku3dState == 1;
    }

    public static boolean isLargeScreen() {
        // The size bits are compared as numbers, so extra-large screens count as large too.
        return (appContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Devices before Honeycomb lack the notification tools. */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }
}
