package com.weldator.iosapp.kulauncher;

import android.content.ComponentName;

import com.weldator.iosapp.kulauncher.utilities.AppUtils;

import java.util.Calendar;

/**
 * Reposts itself every minute while Home is active, refreshing dynamic icons and running deferred
 * refresh and reload work.
 */
final class PeriodicStatusRunnable
    implements Runnable
{

    PeriodicStatusRunnable(Home owner)
    {
        home = owner;
    }

    public final void run()
    {
        // A finishing Home ends the cycle: nothing is reposted.
        boolean flag = home.isFinishing();
        boolean flag1 = false;
        if (!flag)
            if (home.interactionState.isBusy())
            {
                // While busy, every check is skipped and the task is only rescheduled, so the work
                // waits for the next idle pass.
                if (!home.stopped)
                    home.handler.postDelayed(this, 60000L);
            } else
            {
                if (home.status.firstValueWatchers > 0)
                {
                    int k = home.readFirstValue();
                    // Negative readings are ignored, and the icon is redrawn only when the value
                    // changes.
                    if (k >= 0 && k != home.status.firstValue)
                    {
                        home.status.firstValue = k;
                        home.updateDynamicIcon(1, k);
                        flag1 = true;
                    }
                }
                if (home.status.secondValueWatchers > 0)
                {
                    int j = home.readSecondValue();
                    if (j >= 0 && j != home.status.secondValue)
                    {
                        home.status.secondValue = j;
                        home.updateDynamicIcon(2, j);
                        flag1 = true;
                    }
                }
                if (home.status.calendarEnabled)
                {
                    Calendar calendar = Calendar.getInstance();
                    // Triggers when the stored day differs from today in either direction, e.g.
                    // after the clock is set back.
                    if (Math.abs(AppUtils.daysBetween(calendar.getTimeInMillis(), home.status.calendarDay.getTimeInMillis())) > 0)
                    {
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        home.status.calendarDay = calendar;
                        // Scans children 1 through childCount minus 2, skipping the first and
                        // last; only the first page holding the item is updated.
                        for (int i = 1; i < -1 + home.pageContainer.getChildCount(); i++)
                        {
                            SpringBoardPage springboardpage = home.getPage(i);
                            AppItem appitem = springboardpage.findApplication(3);
                            if (appitem != null)
                            {
                                home.iconLoader.createActivityIcon(null, appitem, new ComponentName(appitem.getCachedTitle(), ""), home.getPackageManager());
                                springboardpage.dirty();
                                break;
                            }
                        }
                        flag1 = true;
                    }
                }
                // The angle icon updates once per orientation change.
                if (home.status.angleChanged)
                {
                    home.status.angleChanged = false;
                    int i = home.status.angle;
                    if (i >= 0)
                    {
                        home.updateDynamicIcon(7, i);
                        flag1 = true;
                    }
                }
                // At most one pending refresh runs per pass, and only with no overlay, dialog,
                // editing or running animation; the rest wait for later passes.
                if (home.status.pendingRefreshCount > 0 && home.activeOverlay == null && home.activeDialog == null && !home.editing && !home.animationState.isRunning())
                {
                    home.status.pendingRefreshCount = -1 + home.status.pendingRefreshCount;
                    home.performPendingRefresh();
                }
                if (home.status.pendingReload && home.activeOverlay == null && !home.editing)
                {
                    // Cleared before the reload runs so the reload does not repeat on the next
                    // pass.
                    home.status.pendingReload = false;
                    home.performPendingReload();
                }
                if (!home.stopped)
                    home.handler.postDelayed(this, 60000L);
                // Redrawn only when some icon value actually changed.
                if (!home.stopped && flag1)
                    home.pageContainer.postInvalidate();
            }
    }

    final Home home;
}
