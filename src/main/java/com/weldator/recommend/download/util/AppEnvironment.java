/*
 * Works out the download folder and reads device and network facts from system services, the
 * package manager, the network interfaces and /proc/meminfo. Every method is static and takes what
 * it needs as arguments. The public static fields are plain holders: no method here reads or
 * writes them. Most readers turn a missing value or a caught exception into "", null, -1 or 0
 * instead of throwing. getOperator and getCarrier are the exceptions.
 */
package com.weldator.recommend.download.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * Where downloads go and the device facts the download service keeps. The facts stay in these
 * fields; nothing sends them anywhere.
 */
public final class AppEnvironment {
	public static boolean sdcardSpaceWarning = false;
	public static boolean debug = false;
	public static String versionName;
	public static String deviceId;
	public static String channel;
	public static String androidId;
	public static String macAddress;
	public static String operator;
	public static String carrier;
	public static int screenWidth;
	public static int screenHeight;
	public static float density;
	public static int totalMemory;
	public static boolean isGameWorldInstall;

	/** Makes sure the download folder exists. */
	public static void init(Context context) {
		// mkdirs also creates missing parents and just returns false when the folder already
		// exists, so repeated calls change nothing.
		new File(getDownloadDir(context)).mkdirs();
	}

	/** The download folder: "download" in the app's external files, else in its internal files. */
	public static String getDownloadDir(Context context) {
		// getExternalFilesDir returns null when shared storage is not available, so the internal
		// files folder is the fallback. The result can change between calls if storage comes and
		// goes, and files written under one base are not seen under the other.
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		return new File(base, "download").getPath();
	}

	/** The type of the connected network (ConnectivityManager.TYPE_*), or -1 when none is. */
	public static int getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// A network that exists but is not connected counts as none, so the caller gets -1, not
		// its type.
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	public static String getVersionName(Context context, String packageName) {
		try {
			// Flags 0 asks for no extra package data; a package that is not installed gives "".
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The phone's device id; "" where the app may not read it. */
	public static String getDeviceId(Context context) {
		try {
			// getDeviceId needs the phone-state permission, and without it throws
			// SecurityException, caught below. A null answer, as on a device without telephony,
			// also becomes "".
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id != null ? id : "";
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * Reads a string from this app's manifest meta-data. The result is null when there is no
	 * meta-data, the key is absent, or the value is not a string, because Bundle.getString returns
	 * null for those.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData != null ? metaData.getString(key) : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The Wi-Fi hardware address, "" when unknown. */
	public static String getMacAddress() {
		try {
			// Only the interface named wlan0 is asked. If it is missing, or it hides its hardware
			// address, the result is "".
			NetworkInterface wlan = NetworkInterface.getByName("wlan0");
			byte[] mac = wlan != null ? wlan.getHardwareAddress() : null;
			if (mac == null) {
				return "";
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : mac) {
				// Each byte becomes two lower-case hex digits, with a colon before every byte but
				// the first. Negative bytes print unsigned (-1 as ff), so six bytes always give 17
				// characters, e.g. 0a:1b:2c:3d:4e:ff.
				sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (SocketException e) {
			return "";
		}
	}

	public static String getOperator(Context context) {
		// Unlike getDeviceId, nothing here catches exceptions; the operator code comes straight
		// from TelephonyManager, as does the operator name in getCarrier.
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
	}

	public static String getCarrier(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
	}

	/** Total memory in MB, from /proc/meminfo; 0 when it cannot be read. */
	public static int getTotalMemory() {
		try {
			// Only the first line is read; on Linux it is the MemTotal line, given in kB.
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
			String line = reader.readLine();
			reader.close();
			if (line == null) {
				return 0;
			}
			// Every non-digit is stripped, so "MemTotal: 2048000 kB" becomes 2048000, and integer
			// division by 1024 gives 2000 MB. A line with no digits throws NumberFormatException,
			// which gives 0.
			return (int) (Long.parseLong(line.replaceAll("[^0-9]", "")) / 1024);
		} catch (IOException e) {
			return 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
