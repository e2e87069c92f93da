/*
 * Classifies the device once per instance using case-sensitive substring checks on
 * Build.FINGERPRINT, and stores each result as a flag. Model flags can be true only when their
 * vendor flag is true. A fingerprint that holds a model substring but not the vendor substring
 * therefore leaves both flags false. isHtc and the static instance are package-visible; every
 * other flag is private.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.os.Build;

public final class DeviceDetector {
    /**
     * Package-visible static holder for a shared instance.
     */
    static DeviceDetector instance;
    private boolean isXiaomi;
    private boolean isXiaomiIcs;
    private boolean isXiaomiAries;
    private boolean isXiaomiPisces;
    private boolean isSamsung;
    private boolean isSamsungI9300;
    boolean isHtc;
    private boolean isSony;
    private boolean isMeizu;
    private boolean isYusun;
    private boolean isGoogle;
    private boolean isNexus;
    private boolean isVivo;

    DeviceDetector() {
        isXiaomi = Build.FINGERPRINT.contains("Xiaomi");
        // Each model check is ANDed with the vendor result computed on the line above.
        isXiaomiIcs = isXiaomi && Build.FINGERPRINT.contains("ICS");
        isXiaomiAries = isXiaomi && Build.FINGERPRINT.contains("aries");
        isXiaomiPisces = isXiaomi && Build.FINGERPRINT.contains("pisces");
        isSamsung = Build.FINGERPRINT.contains("samsung");
        isSamsungI9300 = isSamsung && Build.FINGERPRINT.contains("I9300");
        isHtc = Build.FINGERPRINT.contains("htc");
        isSony = Build.FINGERPRINT.contains("Sony");
        isMeizu = Build.FINGERPRINT.contains("meizu");
        isYusun = Build.FINGERPRINT.contains("Yusun");
        isGoogle = Build.FINGERPRINT.contains("google");
        // isNexus needs both the google flag and the model substring.
        isNexus = isGoogle && Build.FINGERPRINT.contains("hammerhead");
        isVivo = Build.FINGERPRINT.contains("vivo");
    }
}
