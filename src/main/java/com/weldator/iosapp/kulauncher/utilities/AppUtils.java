/*
 * Static helpers for a launcher: they round decimals, save bitmaps or turn them into streams, time
 * code with named marks, read manifest meta-data, count calendar days, fetch a URL body as text
 * and put the device in one of the ChannelType buckets. The timing pair shares the static
 * timeMarks map. markTime stores the current milliseconds under a name, and a later logElapsed
 * with the same name measures from that start. bitmapToStream feeds WallpaperUtils.setWallpaper.
 * getChannel calls readDeviceId when no usable Wi-Fi address is found.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class AppUtils {
    static long lastMark = 0;
    /**
     * Maps a mark name to its start time in milliseconds, stored as a decimal String and parsed
     * back by logElapsed; a repeated name overwrites the earlier start.
     */
    static Map timeMarks;
    static boolean timingDisabled = false;

    static {
        timeMarks = new HashMap();
    }

    /**
     * Rounds half-up to one decimal place from the float's decimal text rather than its binary
     * value, so 0.35f becomes the BigDecimal 0.35 and then 0.4; dividing by 1 at scale 1 is only
     * the rounding step.
     */
    public static float roundToOneDecimal(float v) {
        return new BigDecimal(Float.toString(v)).divide(new BigDecimal("1"), 1,
                BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static void logDebug(String msg) {
        Log.v("debug", msg);
    }

    public static void saveBitmap(Bitmap bitmap, String strSubDir, String strFileName) {
        saveBitmap(bitmap, strSubDir, strFileName, CompressFormat.PNG);
    }

    /**
     * Creates the directory tree if needed, then writes the bitmap at quality 50 into strFileName
     * there, replacing any file of that name; a null or empty file name writes nothing, and I/O
     * failures are only printed.
     */
    public static void saveBitmap(Bitmap bitmap, String strSubDir, String strFileName,
            CompressFormat fmt) {
        File dir = new File(strSubDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (!TextUtils.isEmpty(strFileName)) {
            File file = new File(dir, strFileName);
            FileOutputStream out;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(fmt, 50, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static long markTime(String strMark) {
        long markTime = 0;
        if (!timingDisabled) {
            long now = System.currentTimeMillis();
            markTime = now;
            timeMarks.put(strMark, String.valueOf(now));
        }
        return markTime;
    }

    /**
     * Returns the milliseconds since markTime(strMark), or 0 when timing is disabled, strMark is
     * empty or no such mark exists; the mark stays in the map, so several calls can measure from
     * one start.
     */
    public static long logElapsed(String strMark, String strNewMark) {
        long timeUsed = 0;
        if (!timingDisabled && !StringUtils.isEmpty(strMark)) {
            if (StringUtils.isEmpty(strNewMark)) {
                strNewMark = "";
            }

            if (timeMarks.containsKey(strMark)) {
                StringBuilder sb = new StringBuilder();
                String strStart = (String) timeMarks.get(strMark);
                timeUsed = System.currentTimeMillis() - Long.parseLong(strStart);
                sb.append("from ").append(strMark).append(" to ").append(strNewMark)
                        .append(" used time:").append(timeUsed).append(" ms");
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(strNewMark).append(strMark).append("is no found");
            }
        }
        return timeUsed;
    }

    public static void doNothing() {
    }

    /**
     * Returns null for a null context, a missing package, an app without meta-data or an absent
     * key.
     */
    public static String getMetaDataString(Context context, String key) {
        String result = null;
        PackageManager pm = null;
        ApplicationInfo appInfo = null;
        if (context != null) {
            try {
                pm = context.getPackageManager();
                appInfo = pm.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                Bundle bundle = (appInfo != null) ? appInfo.metaData : null;
                result = (bundle != null) ? bundle.getString(key) : null;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return result;
    }

    /**
     * Counts local calendar-day boundaries, not 24-hour spans, because each instant is shifted by
     * its own zone and daylight offset before whole days are taken; at UTC+8, 23:00 one day and
     * 01:00 the next are two hours apart yet give 1.
     */
    public static int daysBetween(long startMillis, long endMillis) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startMillis);
        long startDay = (startMillis + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS;
        cal.setTimeInMillis(endMillis);
        long endDay = (endMillis + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS;
        return (int) (endDay - startDay);
    }

    /**
     * bitmap转换流
     * 
     * @param image 原图
     */
    public static InputStream bitmapToStream(Bitmap image) {
        if (image == null)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes the whole image in memory as JPEG at full quality, so any transparency is lost.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray()); // 生成输入流
    }
    
    /**
     * Lines are joined without separators because readLine strips them; any exception, including
     * an invalid URL or an error status, returns the literal text "getHttpData error" instead of a
     * body.
     */
    public static String fetchUrl(String urlStr) {

        String result = "";
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url
                    .openConnection();

            InputStreamReader inputStreamReader = new InputStreamReader(
                    urlConnection.getInputStream());

            BufferedReader reader = new BufferedReader(inputStreamReader);

            String line = "";
            while ((line = reader.readLine()) != null) {
                result += line;
            }

            inputStreamReader.close();
            urlConnection.disconnect();
            return result;
        } catch (Exception e) {
            Log.d("debug", "getHttpData error == " + e);
            result = "getHttpData error";
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;

    }

    /** 分渠道 */
    public static ChannelType getChannel(Context context) {
        // Identifier order: the Wi-Fi MAC with colons removed and upper-cased, otherwise the
        // telephony device ID or ANDROID_ID from readDeviceId.
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        String macAddr = "";
        // Current Android gives every app the same stand-in address, which splits nothing.
        if (info != null && !TextUtils.isEmpty(info.getMacAddress()) && !"02:00:00:00:00:00".equals(info.getMacAddress())) {
            macAddr = info.getMacAddress();
            macAddr = macAddr.replaceAll(":", "").trim().toUpperCase();
        }
        if (TextUtils.isEmpty(macAddr)) {
            //imei code
            macAddr = readDeviceId(context);
        }
        // The last character, read as a hex digit from 0 to 15, picks the bucket modulo the five
        // ChannelType values: an identifier ending in B gives 11 % 5 = 1, so B_CHANNEL; with no
        // identifier the digit stays 0, giving A_CHANNEL, and a non-hex last character makes
        // parseInt throw.
        int lastInt = 0;
        if (!TextUtils.isEmpty(macAddr)) {
            String lastChar = macAddr.substring(macAddr.length() - 1);
            lastInt = Integer.parseInt(lastChar, 16); // HEX
        }
        ChannelType type = null;
        // The remainder is always 0 to 4 here, so the default branch is never taken.
        switch (lastInt % ChannelType.values().length) {
            case 0:
                type = ChannelType.A_CHANNEL;
                break;
            case 1:
                type = ChannelType.B_CHANNEL;
                break;
            case 2:
                type = ChannelType.C_CHANNEL;
                break;
            case 3:
                type = ChannelType.D_CHANNEL;
                break;
            case 4:
                type = ChannelType.E_CHANNEL;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Tries the telephony device ID first, and any exception or empty result falls back to the
     * ANDROID_ID secure setting.
     */
    private static String readDeviceId(Context context){
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = null;
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId= android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

}
