/*
 * Loads the recommended-app list and filters it for display. fillRecommendations reads the JSON
 * from a cache file in the recommendation cache folder, and when that read fails it fetches from
 * the server into the temporary cache. It then parses the JSON with Gson and keeps apps that have
 * the required fields and are offered in the device's country. These pass eligibility checks until
 * a size set by the request type is reached. promoteTmpCache moves the temporary cache onto the
 * main one, process-wide maps record packages marked installed or failed, and one background
 * HandlerThread runs icon loading.
 */
package com.weldator.recommend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.weldator.recommend.activity.RecommendUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendLoader {
	private static String cacheDirName = "cached";
	private static int bufferSize = 4 * 1024;
	public static boolean enabled = true;
	/**
	 * Used as sets: the keys are package names and the values are the shared PRESENT_MARKER.
	 * Concurrent maps allow access from several threads.
	 */
	private static final ConcurrentHashMap<String, Object> installedPackages = new ConcurrentHashMap<String, Object>();
	private static final ConcurrentHashMap<String, Object> failedPackages = new ConcurrentHashMap<String, Object>();
	
	public static void logDebug(String s) {
		Log.v("debug", s);
	}

	static String getCacheDir(Context context) {
		// The base folder is stored in preferences on first use, so later calls return the same
		// path; it defaults to the app's files folder. The cached subfolder is created when
		// missing.
		SharedPreferences pref = context.getSharedPreferences("needProcessRecommanded", Context.MODE_PRIVATE);
		String cacheDir = pref.getString("tag-LocalCacheDir", "");
		if (cacheDir.length() == 0) {
			cacheDir = context.getApplicationContext().getFilesDir().getPath();
			SharedPreferences.Editor edit = context.getSharedPreferences("needProcessRecommanded", Context.MODE_PRIVATE).edit();
			edit.putString("tag-LocalCacheDir", cacheDir);
			edit.commit();
		}
		cacheDir = cacheDir + "/" + cacheDirName;
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return cacheDir;
	}

	private static String getLocalCachedJsonPath(Context context) {
		return getCacheDir(context) + "/localCachedJson";
	}

	private static String getLocalTmpCachedJsonPath(Context context) {
		return getCacheDir(context) + "/localTmpCachedJson";
	}

	/**
	 * Synchronized on the class, so promotion cannot interleave with writeCacheFile, which locks
	 * the same monitor.
	 */
	public final static synchronized void promoteTmpCache(Context context) {
		String cachePath = getLocalCachedJsonPath(context);
		File cacheFile = new File(cachePath);
		String tmpCachePath = getLocalTmpCachedJsonPath(context);
		File tmpCacheFile = new File(tmpCachePath);
		if (tmpCacheFile.exists()) {
			// The old file is deleted first because renameTo may not overwrite an existing target.
			if (cacheFile.exists())
				cacheFile.delete();
			tmpCacheFile.renameTo(cacheFile);
		}
	}

	/**
	 * Returns a two-slot array: "200" with the text on success, or "400" with null on any failure,
	 * such as a missing file. Lines are joined without separators, which JSON parsing tolerates.
	 */
	private static String[] readCacheFile(String cachePath) {
		FileInputStream fis = null;
		BufferedReader br = null;
		String result[] = { "400", null };
		try {
			fis = new FileInputStream(cachePath);
			br = new BufferedReader(new InputStreamReader(fis));
			StringBuilder sb = new StringBuilder();
			String str;
			while ((str = br.readLine()) != null) {
				sb.append(str);
			}
			result[1] = sb.toString();
			br.close();
			result[0] = "200";
		} catch (Exception ex) {
			Log.e("RecommandedGameManager lechang_download", "can not data from: " + cachePath + " reason: " + ex.getMessage());
			result[0] = "400";
			result[1] = null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException ex) {
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException exx) {
				}
			}
		}
		return result;
	}

	/**
	 * Replaces the file with data in the platform default encoding. It returns true only if the
	 * write and flush completed.
	 */
	private static synchronized boolean writeCacheFile(String cacheFilePath, String data) {
		byte[] buf = data.getBytes();
		FileOutputStream fos = null;
		boolean result = false;
		try {
			fos = new FileOutputStream(cacheFilePath);
			fos.write(buf);
			fos.flush();
			result = true;
		} catch (Exception ex) {
			Log.e("RecommandedGameManager lechang_download", "can not save to: " + cacheFilePath + " reason: " + ex.getMessage());
			result = false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ex) {
				}
			}
		}
		return result;
	}

	/**
	 * True when the package has at least one activity answering MAIN with the LAUNCHER category; a
	 * package that is not installed yields an empty list and false.
	 */
	public static boolean hasLauncherActivity(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(packageName);
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 64);
		if (resolveInfos == null)
			resolveInfos = new ArrayList();
		return (resolveInfos != null) && (resolveInfos.size() > 0);
	}

	/**
	 * Returns the same two-slot shape as readCacheFile: slot 0 holds the HTTP code as text, or
	 * "400" after an exception, and slot 1 holds the body only for 200.
	 */
	private static final String[] fetchRecommendJson(Context context) {
		URL url = null;
		int responseCode = 0;
		StringBuilder sb = null;
		BufferedReader br = null;
		HttpURLConnection conn = null;
		String result[] = new String[2];
		result[0] = "400";
		try {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			int metricsWidth = dm.widthPixels;
			int metricsHeight = dm.heightPixels;
			int density = dm.densityDpi;

			StringBuilder urlBuilder = new StringBuilder();
			if (RecommendManager.refreshCount == 0)
				urlBuilder.append(getServerUrl(context));
			else
				urlBuilder.append(getServerUrl(context));
			url = new URL(urlBuilder.toString());
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(200000);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.addRequestProperty("Cache-Control", "max-stale=" + 172800000);
			conn.connect();
			responseCode = conn.getResponseCode();
			result[0] = String.valueOf(responseCode);
			if (responseCode == 200) {
				br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				sb = new StringBuilder();
				String str;
				while ((str = br.readLine()) != null) {
					sb.append(str);
					// requireNetwork throws when neither Wi-Fi nor mobile is connected. That
					// aborts the read into the catch below, leaving "400" in the result.
					requireNetwork(context);
				}
				result[1] = sb.toString();
				br.close();
			} else {
				result[1] = null;
			}
		} catch (Exception ex) {
			result[0] = "400";
			Log.e("RecommandedGameManager lechang_download", "can not data from: " + getServerUrl(context) + " reason: " + ex.getMessage());
			// Besides the log line, the failure is reported as an event through RecommendUtils.
			RecommendUtils.reportEvent(context, "ActionJasonFail", ex.getMessage(), 1);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (br != null)
				try {
					br.close();
				} catch (IOException ex) {
				}
		}
		return result;
	}

	/** The list address: a setting of the default preferences, by default the address the service gives. */
	static String getServerUrl(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("recommend_server_url", "https://203.0.113.10/recommend/");
	}

	/**
	 * Accepts text that parses as either a JSON object or a JSON array; null is rejected at once.
	 */
	private static boolean isValidJson(String data) {
		boolean isValid = false;
		if (data == null) {
			return false;
		}
		try {
			Log.v("RecommandedGameManager lechang_download", "ensureJson:  data:" + data);
			JSONObject jsonObj = new JSONObject(data);
			Log.v("RecommandedGameManager lechang_download", "ensureJson:  JSONObject:" + jsonObj);
			isValid = true;
		} catch (JSONException e) {
			Log.v("RecommandedGameManager lechang_download", "ensureJson: " + e.getMessage());
		}
		if (!isValid)
			try {
				JSONArray jsonArray = new JSONArray(data);
				isValid = true;
			} catch (JSONException e) {
			}
		return isValid;
	}

	/**
	 * A package marked installed is also removed from the failed set, so a package is never in
	 * both.
	 */
	static void markInstalled(String packageName) {
		installedPackages.put(packageName, PRESENT_MARKER);
		failedPackages.remove(packageName);
	}

	static void clearInstalledPackages() {
		installedPackages.clear();
	}

	static void markFailed(String packageName) {
		failedPackages.put(packageName, PRESENT_MARKER);
	}

	static void clearFailedPackages() {
		failedPackages.clear();
	}

	/**
	 * An app is eligible only if it has no launcher activity, is in neither marked set, and its
	 * LastCheckCache time is at least 21600000 ms (six hours) old. A package that was never
	 * checked uses -1, giving a delta of now + 1, so it passes.
	 */
	private static boolean isAppEligible(Context context, App data, LastCheckCache cache) {
		String packageName = data.packageName;
		if (hasLauncherActivity(context, data.packageName)) {
			return false;
		}
		if (installedPackages.containsKey(data.packageName)) {
			return false;
		}
		if (failedPackages.containsKey(data.packageName)) {
			return false;
		}
		long now = System.currentTimeMillis();
		Long lastCheck = (Long) cache.lastCheckTimes.get(packageName);
		long delta = now - (lastCheck == null ? -1L : lastCheck.longValue());
		return delta >= 21600000L;
	}

	static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		return (isWifiConnected(context)) || (NetworkChecker.isMobileConnected(context));
	}

	/**
	 * Returns true or throws RuntimeException, never false. fetchRecommendJson calls it inside its
	 * try block.
	 */
	public static boolean requireNetwork(Context context) {
		if ((isWifiConnected(context)) || (NetworkChecker.isMobileConnected(context))) {
			return true;
		}
		throw new RuntimeException("NetworkPermissonfalse");
	}

	static Handler workHandler = null;
	private static HandlerThread iconThread = new HandlerThread("ensureIcon-Thread");

	/**
	 * The icon thread is started, and its Handler built, only on the first call under the class
	 * lock, so the thread is never started twice. Every call then queues an IconLoadTask that
	 * carries the UI handler and the runnable.
	 */
	public static void loadIconsAsync(Context context, Vector apps, Handler uiHandler, Runnable updateIcons) {
		synchronized (RecommendLoader.class) {
			if (workHandler == null) {
				iconThread.start();
				workHandler = new Handler(iconThread.getLooper());
			}
		}
		workHandler.post(new IconLoadTask(context, apps, uiHandler, updateIcons));
	}

	/**
	 * Merges the semicolon-separated list stored under tag-BLACK_LIST_TAG, dropping empty pieces,
	 * with the expired packages from getExpiredPackages.
	 */
	static String[] getBlackList(Context context) {
		SharedPreferences pref = context.getSharedPreferences("needProcessRecommanded", Context.MODE_PRIVATE);
		String blackList = pref.getString("tag-BLACK_LIST_TAG", "");
		String[] staticBlackList = blackList.split(";");
		ArrayList dynamicBlackList = new ArrayList();
		for (String black : staticBlackList) {
			if (black.length() > 0)
				dynamicBlackList.add(black);
		}
		dynamicBlackList.addAll(getExpiredPackages(context));
		String[] allBlackList = new String[dynamicBlackList.size()];
		for (int i = 0; i < dynamicBlackList.size(); i++) {
			allBlackList[i] = ((String) dynamicBlackList.get(i));
		}
		return allBlackList;
	}

	/**
	 * Loads every folder-table row into a package-to-date map and returns the installed-marked
	 * packages whose date is at least the validation period old. The period comes from preferences
	 * and defaults to 21600000 ms. Packages absent from the table never expire.
	 */
	private static ArrayList getExpiredPackages(Context context) {
		SharedPreferences pref = context.getSharedPreferences("needProcessRecommanded", Context.MODE_PRIVATE);
		long appValidationPeriod = pref.getLong("tag-APP_VALIDATION_PERIOD_TAG", 21600000L);
		HashMap map = new HashMap();
		Cursor c = context.getContentResolver().query(AppProvider.CONTENT_URI, new String[] { "packagename", "packagedate" }, null, null, null);
		while ((c != null) && (c.moveToNext())) {
			// packagedate is read as a string and parsed, so a non-numeric value throws
			// NumberFormatException.
			long packageTime = Long.parseLong(c.getString(c.getColumnIndexOrThrow("packagedate")));
			map.put(c.getString(c.getColumnIndexOrThrow("packagename")), Long.valueOf(packageTime));
		}
		if (c != null) {
			c.close();
		}
		ArrayList packageList = new ArrayList();
		long nowDate = System.currentTimeMillis();
		for (String packageName : installedPackages.keySet()) {
			if ((map.get(packageName) != null) && (packageName.length() > 0) && (nowDate - ((Long) map.get(packageName)).longValue() >= appValidationPeriod)) {
				packageList.add(packageName);
			}
		}
		return packageList;
	}

	private static String getCountryCode(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Upper-casing lets the code match the upper-case codes in App.countries; for example "us"
		// becomes "US".
		return tm.getNetworkCountryIso().toUpperCase();
	}

	/**
	 * Duplicates are detected by package name, not by object identity.
	 */
	private static boolean notInList(App item, Vector arr) {
		for (App child : (Vector<App>) arr) {
			if (child.packageName.equals(item.packageName))
				return false;
		}
		return true;
	}

	/**
	 * Returns true whenever the data came with status 200, even when it fails validation and
	 * nothing is added. It returns false when the parsed response has no apps map or no 200 data
	 * was obtained. Qualifying apps are appended in the map's iteration order.
	 */
	public static boolean fillRecommendations(Context context, Vector result, int type) {
		boolean gotResponse = false;

		String remoteJsonData[] = null;
		// the append mode works on the temporary cache, the others on the promoted one
		if (type != RecommendSource.APPEND) {
			String cachedPath = getLocalCachedJsonPath(context);
			remoteJsonData = readCacheFile(cachedPath);
		} else {
			String cachedPath = getLocalTmpCachedJsonPath(context);
			remoteJsonData = readCacheFile(cachedPath);
		}
		// A fetch happens only when the cache read failed. The fresh data goes to the temporary
		// cache, so requests other than APPEND see it only after promoteTmpCache.
		if ((remoteJsonData[0].equals("400") || (remoteJsonData[1] == null))) {
			remoteJsonData = fetchRecommendJson(context);
			if ((remoteJsonData[0].equals("200")) && (isValidJson(remoteJsonData[1]))) {
				String cachedPath = getLocalTmpCachedJsonPath(context);
				writeCacheFile(cachedPath, remoteJsonData[1]);
			}
		}
		getCountryCode(context);
		int expectSize = 3;
		// The type is 1-based, since the table is indexed with type - 1. Code 1 caps the result at
		// 50 apps, code 2 at 30, code 3 has no cap, and any other code at 3.
		switch (SourceTypeMap.sourceTypeOrdinals[(type - 1)]) {
		case 1:
			expectSize = 50;
			break;
		case 2:
			expectSize = 30;
			break;
		case 3:
			expectSize = Integer.MAX_VALUE;
			break;
		default:
			expectSize = 3;
		}

		if (remoteJsonData[0].equals("200")) {
			if (isValidJson(remoteJsonData[1])) {
				LastCheckCache cache = new LastCheckCache(context);
				RecommendResponse response = new Gson().fromJson(remoteJsonData[1], RecommendResponse.class);

				Vector offeredApps = new Vector();
				Map<String, App> codeResults = response.apps;
				if (codeResults == null) {
					return false;
				}
				Iterator itr = codeResults.keySet().iterator();
				while (itr.hasNext()) {
					String key = (String) itr.next();
					App item = codeResults.get(key);
					// Skips entries with an empty package name, title or icon address, and any
					// whose category contains "auncher". A null in one of these fields throws
					// NullPointerException.
					if ((!item.packageName.equals("")) && (!item.title.equals("")) && (!item.category.contains("auncher")) && (!item.iconUrl.equals(""))) {
						String currCountryCode = getCountryCode(context);
						// An empty country code accepts every app. Otherwise the code must appear
						// in the countries text, so "US" matches "US,CN,GB". notInList drops a
						// second entry for the same package.
						boolean foundLocal = (currCountryCode.equals("") ? true
								: item.countries.contains(currCountryCode)) && (notInList(item, offeredApps));
						if (foundLocal) {
							offeredApps.add(item);
						}
					}
				}

				for (App item : (Vector<App>) offeredApps) {
					// APPEND skips apps already in the result before checking eligibility.
					// ELIGIBLE and DEFAULT apply only the eligibility check. NOT_INSTALLED needs
					// only the absence of a launcher activity and ignores the marked sets and
					// check times.
					if (type == RecommendSource.APPEND) {
						if (result.contains(item))
							continue;
						if (isAppEligible(context, item, cache))
							result.add(item);
					} else if (type == RecommendSource.ELIGIBLE || type == RecommendSource.DEFAULT) {
						if (isAppEligible(context, item, cache)) {
							result.add(item);
						}
					} else if ((type == RecommendSource.NOT_INSTALLED) && (!hasLauncherActivity(context, item.packageName))) {
						result.add(item);
					}

					// The cap is checked against the whole result after each item. With APPEND, a
					// result already at the cap stops after the first app that is not already in
					// it.
					if (result.size() >= expectSize)
						break;
				}
				Log.d("devlog", "- :" + result.size());
			}

			gotResponse = true;
		}

		return gotResponse;
	}

	/**
	 * Shared value for both marker maps; only the keys carry meaning.
	 */
	private static final Object PRESENT_MARKER = new Object();
}
