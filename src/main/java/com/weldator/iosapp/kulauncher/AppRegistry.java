/*
 * Classifies the launcher's own entries by asking the package manager which of this app's
 * activities answer a given custom action, so the result follows the manifest at run time. The
 * hidden Home entry and the recommendation entry are matched by class name instead. AppFilter
 * reads the same recommendation constant.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Knows the launcher's special entries by package and activity class: the launcher itself is
 * hidden, its own settings and theme store entries start with a marker extra, the ad browser
 * entry shows the recommendations and the single-hand entry switches the layout.
 */
public final class AppRegistry {
    /**
     * Shared with AppFilter.isRecommend, so both classes agree on the recommendation entry.
     */
    static final String RECOMMEND_ACTIVITY = "com.umobi.android.embedbrowser.EmbedBrowserActivity";

    private static boolean isOwn(String pkg) {
        return Application.appContext != null && Application.appContext.getPackageName().equals(pkg);
    }

    /**
     * True only when pkg is this app and one of its activities that declare the action has exactly
     * the class name cls. Each call queries the package manager again; nothing is cached.
     */
    private static boolean handles(String action, String pkg, String cls) {
        if (!isOwn(pkg)) {
            return false;
        }
        // setPackage limits the query to this app, so another app declaring the same action never
        // counts.
        Intent intent = new Intent(action).setPackage(pkg);
        List<ResolveInfo> list = Application.appContext.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : list) {
            if (info.activityInfo.name.equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /** The launcher's own home activity is never shown as an icon. */
    public final boolean isHidden(String pkg, String cls) {
        return isOwn(pkg) && Home.class.getName().equals(cls);
    }

    /** The launcher's own settings entry keeps its cell after the folders. */
    public final boolean isPinned(String pkg, String cls) {
        return handles("Weldator.intent.MYSETTINGS", pkg, cls);
    }

    /** Own entries started with the "go_ms_from" marker. */
    public final boolean isIntentLaunch(String pkg, String cls) {
        // Every entry for which isPinned is true is also true here.
        return handles("Weldator.intent.MYSETTINGS", pkg, cls) || handles("Weldator.intent.THEME_STORE", pkg, cls);
    }

    public final boolean isRecommendItem(String pkg, String cls) {
        return RECOMMEND_ACTIVITY.equals(cls);
    }

    /** Entries started on a cleared task. */
    public final boolean isFlaggedLaunch(String pkg, String cls) {
        return false;
    }

    public final boolean isSearchItem(String pkg, String cls) {
        return false;
    }

    /** The single-hand entry, which switches the layout instead of starting an activity. */
    public final boolean isSettingsItem(String pkg, String cls) {
        return handles("Weldator.intent.SINGLEHAND", pkg, cls);
    }
}
