/*
 * Stateless static helpers. One gives a used-memory percentage from ActivityManager, one reads the
 * total RAM from the first line of /proc/meminfo, and one asks ActivityManager to kill the
 * background processes of every other package. When data is missing they return 0 or return early.
 */
package com.weldator.iosapp.kulauncher;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Memory use of the device, and cleaning it by ending background processes.
 */
public final class MemoryUtil {

    /** Used memory in percent of the total. */
    public static long getUsedPercent(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // Guards the division below against a zero total.
        if (info.totalMem <= 0) {
            return 0;
        }
        // Multiplying before dividing keeps integer precision: a total of 4000 MB with 1000 MB
        // available gives 75.
        return (info.totalMem - info.availMem) * 100 / info.totalMem;
    }

    /** Total memory in MB, read from /proc/meminfo; 0 when it cannot be read. */
    public static long getTotalMemory() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line = reader.readLine();
            // Only the first line is examined; if it does not start with "MemTotal:", the result
            // is 0.
            if (line != null && line.startsWith("MemTotal:")) {
                // Every non-digit is stripped and the kB value is divided by 1024; "MemTotal:
                // 3882456 kB" gives 3791 MB.
                return Long.parseLong(line.replaceAll("[^0-9]", "")) / 1024;
            }
        } catch (IOException e) {
            return 0;
        } catch (NumberFormatException e) {
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return 0;
    }

    /** Ends the background processes of every other running app (the system spares foreground ones). */
    public static void cleanMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // The process list can be null, in which case nothing is cleaned.
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList != null) {
                for (String packageName : process.pkgList) {
                    // The launcher's own package is skipped so it does not end itself; a package
                    // listed by several processes is killed once per listing.
                    if (!packageName.equals(context.getPackageName())) {
                        manager.killBackgroundProcesses(packageName);
                    }
                }
            }
        }
    }
}
