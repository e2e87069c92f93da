/*
 * Holds state only, with no logic; package code reads and writes the fields directly, and the two
 * counters start at -1 rather than 0.
 */
package com.weldator.iosapp.kulauncher;

import java.util.Calendar;

/**
 * What PeriodicStatusRunnable watches: the two counters of the dynamic icons, the calendar day,
 * the screen angle and the refreshes waiting for an idle launcher.
 */
final class HomeStatus {
    int firstValue = -1;
    int secondValue = -1;
    int firstValueWatchers;
    int secondValueWatchers;
    boolean calendarEnabled = true;
    Calendar calendarDay = Calendar.getInstance();
    int angle;
    boolean angleChanged;
    int pendingRefreshCount;
    boolean pendingReload;
}
