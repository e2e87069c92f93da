/*
 * Static helpers for the lock-screen clock. Time strings come from two lazily built
 * SimpleDateFormat patterns, a locale-aware month-day string comes from DateUtils, and text views
 * get a light sans-serif typeface. The formats use the default locale at the time they are built
 * and are cached until refresh clears them.
 */
package com.weldator.iosapp.lockscreen.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock and date texts of the lock screen, and its thin clock font.
 */
public final class DateTimeHelper {
    private static SimpleDateFormat timeFormat24;
    private static SimpleDateFormat timeFormat12;

    /** "14:05" in 24-hour format, "2:05" otherwise (AM/PM has its own views). */
    public static String formatTime(boolean is24h) {
        // Both formats are built together, so checking one of them is enough.
        if (timeFormat24 == null) {
            timeFormat24 = new SimpleDateFormat("H:mm", Locale.getDefault());
            timeFormat12 = new SimpleDateFormat("h:mm", Locale.getDefault());
        }
        // Formats the current time at each call.
        return (is24h ? timeFormat24 : timeFormat12).format(new Date());
    }

    /** Month and day in the user's date order, e.g. "December 15". */
    public static String formatDate(Context context) {
        return DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
    }

    /** Drops the cached formats so a changed locale or time zone shows at the next update. */
    public static void refresh() {
        timeFormat24 = null;
        timeFormat12 = null;
    }

    public static void applyFont(TextView view, Context context) {
        // A null view is skipped.
        if (view != null) {
            // Looks the family up by name at each call.
            view.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        }
    }

    /**
     * Only direct children change, so TextViews inside nested groups keep their font. Subclasses
     * of TextView, such as buttons, change too.
     */
    public static void applyFontToGroup(ViewGroup group, Context context) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                applyFont((TextView) child, context);
            }
        }
    }
}
