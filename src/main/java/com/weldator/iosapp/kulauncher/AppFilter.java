/*
 * Matches a package name against fixed lists so that callers can give well-known apps special
 * icons or handling. Most checks compare the package exactly through in. The checks for the
 * launcher's own entries need the package to be this app's and also look for a lower-case fragment
 * in the activity class name. Static and instance checks work the same way; the class argument
 * counts only where a method's body reads it.
 */
package com.weldator.iosapp.kulauncher;

/**
 * Recognises well-known apps by package and activity class, so that they get the bundled or
 * theme icons, and the launcher's own entries. Names are compared lower-cased.
 */
public final class AppFilter {
    /**
     * Returns false until Application.onCreate has set appContext, so before that every own-entry
     * check fails.
     */
    private static boolean isOwn(String pkg) {
        return Application.appContext != null && Application.appContext.getPackageName().equals(pkg);
    }

    /**
     * Exact, case-sensitive comparison; a null name never matches, so callers need not check for
     * null.
     */
    private static boolean in(String name, String[] names) {
        if (name == null) {
            return false;
        }
        for (String candidate : names) {
            if (candidate.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only cls is lower-cased, so part must already be lower case: a class ending in
     * ThemeStoreActivity matches "themestore". A null class never matches.
     */
    private static boolean has(String cls, String part) {
        return cls != null && cls.toLowerCase().contains(part);
    }

    /** The launcher itself: its package, or its home activity. */
    public static boolean isExcluded(String name) {
        // Accepts either a class name or a package name: true for the Home or GuideActivity class
        // name, and for this app's package.
        return Home.class.getName().equals(name) || com.weldator.iosapp.kulauncher.activity.GuideActivity.class.getName().equals(name) || isOwn(name);
    }

    public boolean isGallery(String pkg, String cls) {
        return in(pkg, new String[] { "com.android.gallery", "com.android.gallery3d", "com.google.android.gallery3d", "com.google.android.apps.photos", "com.sec.android.gallery3d", "com.miui.gallery" });
    }

    public boolean isEmail(String pkg, String cls) {
        return in(pkg, new String[] { "com.android.email", "com.google.android.email", "com.htc.android.mail" });
    }

    public boolean isMusic(String pkg, String cls) {
        return in(pkg, new String[] { "com.android.music", "com.google.android.music", "com.miui.player", "com.sec.android.app.music", "com.htc.music" });
    }

    public boolean isMySettings(String pkg, String cls) {
        return isOwn(pkg) && has(cls, "settingsactivity4launcher");
    }

    public boolean isRecommend(String pkg, String cls) {
        // Matches the class name alone, whatever the package.
        return AppRegistry.RECOMMEND_ACTIVITY.equals(cls);
    }

    public boolean isThemeStore(String pkg, String cls) {
        return isOwn(pkg) && has(cls, "themestore");
    }

    public boolean isSingleHand(String pkg, String cls) {
        return isOwn(pkg) && has(cls, "singlehand");
    }

    public boolean isWallpaperStore(String pkg, String cls) {
        return isOwn(pkg) && has(cls, "chooserforwpactivity");
    }

    public static boolean isMjWeather(String pkg, String cls) {
        return in(pkg, new String[] { "com.moji.mjweather", "com.moji.weather" });
    }

    public static boolean isStock(String pkg, String cls) {
        return in(pkg, new String[] { "com.android.stocks", "com.google.android.apps.finance" });
    }

    public static boolean isCamera(String pkg, String cls) {
        return in(pkg, new String[] { "com.android.camera", "com.android.camera2", "com.google.android.GoogleCamera", "com.sec.android.app.camera" });
    }

    public static boolean isVideos(String pkg, String cls) {
        return in(pkg, new String[] { "com.google.android.videos", "com.android.videoplayer" });
    }

    public static boolean isSettings(String pkg, String cls) {
        // The package must match. A null class also matches; otherwise only the exact main
        // settings class does, so another activity of that package is refused.
        return "com.android.settings".equals(pkg) && (cls == null || cls.equals("com.android.settings.Settings"));
    }

    public static boolean isCalculator(String pkg, String cls) {
        return in(pkg, new String[] { "com.android.calculator2", "com.google.android.calculator", "com.sec.android.app.popupcalculator" });
    }

    public static boolean isMaps(String pkg, String cls) {
        return "com.google.android.apps.maps".equals(pkg);
    }

    public static boolean isNotes(String pkg, String cls) {
        return in(pkg, new String[] { "com.google.android.keep", "com.android.notes", "com.miui.notes" });
    }

    public static boolean isGmail(String pkg) {
        return "com.google.android.gm".equals(pkg);
    }

    public static boolean isMarket(String pkg) {
        return "com.android.vending".equals(pkg);
    }

    public static boolean isYoutube(String pkg) {
        return "com.google.android.youtube".equals(pkg);
    }

    public static boolean isFacebook(String pkg) {
        return "com.facebook.katana".equals(pkg);
    }

    public static boolean isTwitter(String pkg) {
        return "com.twitter.android".equals(pkg);
    }

    public static boolean isWhatsapp(String pkg) {
        return "com.whatsapp".equals(pkg);
    }

    /** The clock app: its icon is a ClockItem that draws the hands over the dial. */
    public static boolean isClock(String pkg) {
        return in(pkg, new String[] { "com.android.deskclock", "com.google.android.deskclock", "com.android.alarmclock", "com.sec.android.app.clockpackage", "com.htc.android.worldclock" });
    }

    /** The calendar app: the built-in kind 3, whose icon shows today's date. */
    public static boolean isCalendar(String pkg) {
        return in(pkg, new String[] { "com.android.calendar", "com.google.android.calendar", "com.htc.calendar" });
    }
}
