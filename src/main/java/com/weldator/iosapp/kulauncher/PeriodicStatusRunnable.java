/*
 * Runs a periodic check on home.handler and reposts itself every 60000 ms while Home is not
 * stopped. While Home is busy, a run only reposts itself. Otherwise it polls the first and second
 * values and redraws their dynamic icons when they change. It also rebuilds the calendar icon when
 * the day changes, applies a pending angle, performs one pending refresh and a pending reload, and
 * invalidates pageContainer if any icon changed. Receivers set flags on home.status and call
 * scheduleStatusCheck, and this run acts on those flags.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ComponentName;

import com.weldator.iosapp.kulauncher.utilities.AppUtils;

import java.util.Calendar;

final class PeriodicStatusRunnable
    implements Runnable
{

    PeriodicStatusRunnable(Home owner)
    {
        home = owner;
    }

    public final void run()
    {
        // Once Home is finishing, this run posts nothing, so the loop ends here.
        boolean finished = home.isFinishing();
        boolean iconChanged = false;
        if (!finished)
            if (home.interactionState.isBusy())
            {
                // While busy, all checks wait; the next run comes a minute later if Home is not
                // stopped.
                if (!home.stopped)
                    home.handler.postDelayed(this, 60000L);
            } else
            {
                if (home.status.firstValueWatchers > 0)
                {
                    int firstReading = home.readFirstValue();
                    // A negative reading leaves the stored value alone, and an unchanged reading
                    // causes no redraw.
                    if (firstReading >= 0 && firstReading != home.status.firstValue)
                    {
                        home.status.firstValue = firstReading;
                        home.updateDynamicIcon(1, firstReading);
                        iconChanged = true;
                    }
                }
                if (home.status.secondValueWatchers > 0)
                {
                    int secondReading = home.readSecondValue();
                    if (secondReading >= 0 && secondReading != home.status.secondValue)
                    {
                        home.status.secondValue = secondReading;
                        home.updateDynamicIcon(2, secondReading);
                        iconChanged = true;
                    }
                }
                if (home.status.calendarEnabled)
                {
                    Calendar calendar = Calendar.getInstance();
                    // Acts when AppUtils.daysBetween reports a nonzero day difference between now
                    // and calendarDay. The time fields are then cleared, so calendarDay holds
                    // midnight of the current day.
                    if (Math.abs(AppUtils.daysBetween(calendar.getTimeInMillis(), home.status.calendarDay.getTimeInMillis())) > 0)
                    {
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        home.status.calendarDay = calendar;
                        // Scans children from index 1 up to the second to last. With 5 children it
                        // checks pages 1, 2 and 3, stops at the first page holding application 3,
                        // rebuilds that icon and marks the page dirty.
                        for (int i = 1; i < -1 + home.pageContainer.getChildCount(); i++)
                        {
                            SpringBoardPage calendarPage = home.getPage(i);
                            AppItem calendarItem = calendarPage.findApplication(3);
                            if (calendarItem != null)
                            {
                                home.iconLoader.createActivityIcon(null, calendarItem, new ComponentName(calendarItem.getCachedTitle(), ""), home.getPackageManager());
                                calendarPage.dirty();
                                break;
                            }
                        }
                        // Set even when no page held the item.
                        iconChanged = true;
                    }
                }
                // The angle icon updates once per orientation change.
                if (home.status.angleChanged)
                {
                    home.status.angleChanged = false;
                    int angleReading = home.status.angle;
                    if (angleReading >= 0)
                    {
                        home.updateDynamicIcon(7, angleReading);
                        iconChanged = true;
                    }
                }
                // Only one refresh is used per run, and only while there is no overlay, no dialog,
                // no editing and no running animation. A count of 2 therefore needs two qualifying
                // runs, and a blocked refresh waits for a later run.
                if (home.status.pendingRefreshCount > 0 && home.activeOverlay == null && home.activeDialog == null && !home.editing && !home.animationState.isRunning())
                {
                    home.status.pendingRefreshCount = -1 + home.status.pendingRefreshCount;
                    home.performPendingRefresh();
                }
                if (home.status.pendingReload && home.activeOverlay == null && !home.editing)
                {
                    // The flag is cleared before the reload is performed, so one request gives one
                    // reload.
                    home.status.pendingReload = false;
                    home.performPendingReload();
                }
                if (!home.stopped)
                    home.handler.postDelayed(this, 60000L);
                // postInvalidate redraws the pages after the next run has already been scheduled.
                if (!home.stopped && iconChanged)
                    home.pageContainer.postInvalidate();
            }
    }

    final Home home;
}
