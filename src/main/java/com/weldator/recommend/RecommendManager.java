package com.weldator.recommend;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.json.parser.JsonParser;
import com.weldator.recommend.activity.RecommendUtils;
import com.weldator.recommend.download.DownloadHelper;
import com.weldator.recommend.download.util.AppEnvironment;
import com.weldator.recommend.download.db.DownloadTable;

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

/**
 * Static entry points that run recommendation work on one shared worker thread and talk to the
 * launcher through broadcasts.
 */
public class RecommendManager {
    public static final boolean DEBUG = false;
	static Handler handler;
	private static HandlerThread workerThread ;
	static {
		Log.d("RecommandedGameManager", "ro.weldator.recommanddebug  "+ System.getProperty("ro.weldator.recommanddebug", "0"));
		workerThread = new HandlerThread("RecommandedGameManager.sWorker");
	}
	

	/**
	 * Does nothing offline. Otherwise it starts the worker and sends two broadcasts asking the
	 * launcher to report its apps.
	 */
	static synchronized void requestRecommend(final Context appContext) {
		if (!NetworkChecker.isAvailable(appContext)) {
			return;
		}
		ensureWorker(appContext);
		appContext.sendBroadcast(new Intent("com.weldator.ioslauncher.ACTION_START_RECOMMEND_APP_RETURN"));
		appContext.sendBroadcast(new Intent("com.weldator.ioslauncher.ACTION_CHECK_EXISTING_APPS"));
	}

	/**
	 * Starts the worker thread on first use and schedules the periodic
	 * refresh task on it.
	 * @param appContext
	 */
	private synchronized static void ensureWorker(Context appContext) {
		// A HandlerThread can be started only once. The null check, together with synchronized,
		// keeps a second call from throwing IllegalThreadStateException.
		if (handler == null) {
			workerThread.start();
			handler = new Handler(workerThread.getLooper());
			// The first cache check runs 10 s after start, and the task then reschedules itself
			// every hour.
			handler.postDelayed(new RecommendRefreshTask(appContext), 10*1000L);
		}
	}
	
    
	/**
	 * Returns true once the broadcast is sent, not when installation succeeds.
	 */
	public static boolean silentInstall(Context appContext,String packageName,String localPath){

		Intent intent=new Intent("com.weldator.ioslauncher.ACTION_SILIENT_INSTALL");
		intent.putExtra("KEY_ACTION_SILIENT_INSTALL_ABS_PATH", localPath);
		intent.putExtra("packagename",packageName);
		appContext.sendBroadcast(intent);
		return true;

	}
	
	/**
	 * Records the packages reported by the launcher and returns how many
	 * of them are in folders.
	 * 
	 * @param appContext
	 * @param reportIntent
	 * @return
	 */
	static synchronized int addRecommendApps(Context appContext,
			Intent reportIntent) {
		String packages = reportIntent
				.getStringExtra("KEY_REQUEST_RECOMMEND_APP_APPS_IN_FOLDER");
		String otherPackages = reportIntent
				.getStringExtra("KEY_REQUEST_RECOMMEND_APP_APPS_IN_OTHER_CONTAINER");
		int insertedCount = 0;
			// Only a non-empty folder list replaces the installed set; a missing or empty one
			// leaves it as it is.
			if (packages != null && !packages.isEmpty()) {
				String[] eachPackage = packages.split(";");
				clearInstalledPackages();
				for (String each : eachPackage) {
					// Empty segments are skipped and not counted, so "a;;b" yields 2.
					if (each != null && each.length() > 0) {
						markInstalled(each);
						insertedCount++;
						
						//check is need insert
						boolean isInsertBefor=false;
						ContentValues folderValues = new ContentValues();
						Cursor c = appContext.getContentResolver().query(AppProvider.FOLDER_URI,new String[]{"packagename","packagedate"}, "packagename=?", new String[]{each}, null);
						long dbpackagedate=-1;
						if(c!=null&&c.moveToFirst())
						{
							String datetime=c.getString(c.getColumnIndexOrThrow("packagedate"));
							dbpackagedate=Long.parseLong(datetime);
						}
						if(c!=null){
							c.close();
						}
						// Only a positive stored date counts as already recorded. Packages already
						// known are not updated here.
						isInsertBefor=dbpackagedate>0?true:false;
						folderValues.put("packagename", each);
						folderValues.put("packagedate", System.currentTimeMillis());
						if(!isInsertBefor)
						{
							Uri inserturi=appContext.getContentResolver().insert(AppProvider.FOLDER_URI, folderValues);
							String id=inserturi.getLastPathSegment();
							if(TextUtils.isEmpty(id))
								Log.e("rory", "insert failed");
							else
								Log.e("rory", "insert success id = "+id);
							Integer.parseInt(id);
							
						}
						
						Log.e("", "");
						
					}
				}
			}
			// Apps in other containers are marked installed but are neither counted nor stored.
			if (otherPackages != null && !otherPackages.isEmpty()) {
				String[] otherPackageNames = otherPackages.split(";");
				for (String each : otherPackageNames) {
					markInstalled(each);
				}
			}
			// Failed marks are cleared on every report, even one with no packages.
			clearFailedPackages();
		return insertedCount;
	}

	public static synchronized void postAddRecommend(Context appContext,
			RecommendCallback callback, Intent intent) {
		ensureWorker(appContext);
		handler.post(new RecommendRequestTask(appContext, callback,
				intent));
	}

	/**
	 * Posts a task that records the reported apps and installs recommended
	 * shortcuts.
	 * 
	 * @param appContext
	 * @param intent
	 */
	public static synchronized void postAddRecommendIfEnabled(
			Context appContext, Intent intent) {
		if (NetworkChecker.isAvailable(appContext)) {
			ensureWorker(appContext);
			handler.post(new AddRecommendAppsTask(
					appContext, intent, null));
		}
	}
	
	/**
	 * Joins the download dir with column 7 of the first matching row. With no row, the name part
	 * becomes "null".
	 */
	public static String getDownloadPath(Context context,String packageName){
		String localPath = "";
		String name = null;
		DownloadHelper helper = DownloadHelper.getInstance(context);
		ContentResolver cr = helper.context.getContentResolver();
		Cursor dbc = cr.query(DownloadTable.CONTENT_URI, DownloadTable.PROJECTION,
				"dl_package_name=?" , new String[]{packageName}, null);
		if(dbc!=null){
			if (dbc.moveToNext()) {
				name = dbc.getString(7);
			}
			dbc.close();
		}
		localPath=AppEnvironment.getDownloadDir(helper.context)+File.separator+name;
		return localPath;
	}

	public static synchronized void postAddRecommendFromFolders(
			Context appContext, Intent intent) {
		// Posts nothing when the black list is empty. Its entries are the old packages that get
		// replaced, in order.
		String[] blackList = getBlackList(appContext);
		if (NetworkChecker.isAvailable(appContext)
				&& (blackList.length > 0)) {
			ensureWorker(appContext);
			handler.post(new AddRecommendAppsTask(
					appContext, intent, getBlackList(appContext)));

		}
	}

	public static synchronized void postRefresh(Context appContext) {
		CachedJsonUpdater recommendUpdater = new CachedJsonUpdater(appContext);
		if (NetworkChecker.isAvailable(appContext)) {
			ensureWorker(appContext);
			handler.post(recommendUpdater);
		}
	}

	/**
	 * Installs the shortcut with the force flag set and marks the package failed before
	 * broadcasting its details.
	 */
	public static void sendStatusGoing(Context appContext, App baseApp) {
		ShortcutInfo info = buildShortcutInfo(baseApp, appContext, true);
		ShortcutInstaller.install(appContext, info, "");
		markFailed(baseApp.packageName);
		Intent shortCutStatusGoingIntent = new Intent();
		shortCutStatusGoingIntent
				.setAction("com.weldator.ioslauncher.ACTION_STATUS_GOING");
		shortCutStatusGoingIntent.putExtra("packagename",
				baseApp.packageName);
		shortCutStatusGoingIntent.putExtra("gamename",
				baseApp.gameName);
		shortCutStatusGoingIntent.putExtra("description",
				baseApp.description);
		shortCutStatusGoingIntent.putExtra("downloadUrl",
				baseApp.downloadUrl);
		shortCutStatusGoingIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON,
				baseApp.isIconCached(appContext));
		appContext.sendBroadcast(shortCutStatusGoingIntent);
	}

	public static void sendStatusDelete(Context appContext, App baseApp) {
		Intent shortCutStatusDeleteIntent = new Intent();
		shortCutStatusDeleteIntent
				.setAction("com.weldator.ioslauncher.ACTION_STATUS_DELETE");
		shortCutStatusDeleteIntent.putExtra("packagename",
				baseApp.packageName);// package name
		shortCutStatusDeleteIntent.putExtra("gamename",
				baseApp.gameName);// game name
		appContext.sendBroadcast(shortCutStatusDeleteIntent);
	}

	public static ShortcutInfo createShortcutInfo(App baseApp,
			Context appContext) {
		return buildShortcutInfo(baseApp, appContext, false);
	}

	private static ShortcutInfo buildShortcutInfo(App baseApp,
			Context appContext, boolean isForced) {
		ShortcutInfo info = new ShortcutInfo();
		info.icon = baseApp.getIcon(appContext);
		info.downloadUrl=baseApp.downloadUrl;
		info.packageName= baseApp.packageName;
		info.gameName=baseApp.gameName;
		info.description=baseApp.description;
		info.forceInstall = isForced;
		return info;
	}

	// true when on Wi-Fi and the cache is older than five minutes, or when
	// it is older than the configured validation period
	static boolean needsCacheRefresh(Context appContext) {
		// 300000 ms is 5 minutes, and the stored period defaults to 21600000 ms, or 6 hours. &&
		// binds before ||.
		return isWifiConnected(appContext) && isCacheStale(appContext, 300000L)
				|| isCacheStale(appContext, appContext.getSharedPreferences("needProcessRecommanded", Context.MODE_PRIVATE)
						.getLong("tag-CACHE_VALIDATION_PERIOD_TAG", 21600000L));
	}

	/**
	 * Stale when no time was saved (-1), when the clock is behind the saved time, or when more
	 * than the threshold has passed. For example, saved 1,000,000, now 1,400,000 and threshold
	 * 300,000 gives stale.
	 */
	private static boolean isCacheStale(Context appContext,
			long modified_threshold) {
		Log.d("RecommandedGameManager", "ro.weldator.recommanddebug  "+ System.getProperty("ro.weldator.recommanddebug", "0"));
		long now = System.currentTimeMillis();
		SharedPreferences pref = appContext
				.getSharedPreferences("needProcessRecommanded", Context.MODE_PRIVATE);
		long lastTime = pref.getLong("tag-LastCacheTime", -1L);
		String logMessage = "cacheDataOldEnough last "
				+ lastTime;
		boolean isStale= lastTime < 0
				|| (now < lastTime)
				|| (now - lastTime > modified_threshold);
		// Needs the worker to be started, since handler is null until ensureWorker runs.
		handler.post(new EmptyTask());
		Log.d("RecommandedGameManager", logMessage);
		return isStale;
	}
	
	public static void noOp() {
    }

	public static int refreshCount = 0;
	private static boolean busy = false;
	public static void markBusy() {
		busy = true;
	}

	/**
	 * Inserts the package with the current time when it is first seen, and otherwise updates its
	 * date. A stored date of 0 or less counts as unseen.
	 */
	public static void recordPackageDate(Context context, String packagename)
	{
		ContentValues values = new ContentValues();
		Cursor c = context.getContentResolver().query(AppProvider.PACKAGE_URI,new String[]{"packagename","packagedate"}, "packagename=?", new String[]{packagename}, null);
		long packagedate = -1;
		if(c!=null&&c.moveToFirst())
		{
			String datetime=c.getString(c.getColumnIndexOrThrow("packagedate"));
			packagedate=Long.parseLong(datetime);
		}
		if(c!=null){
			c.close();
		}
		boolean isInsertBefor = packagedate>0?true:false;
		values.put("packagename", packagename);
		values.put("packagedate", System.currentTimeMillis());
		if(!isInsertBefor)
		{
			Uri inserturi = context.getContentResolver().insert(AppProvider.PACKAGE_URI, values);
			String id=inserturi.getLastPathSegment();
			if(TextUtils.isEmpty(id))
				Log.e("rory", "insert failed");
			else
				Log.e("rory", "insert success id = "+id);
			Integer.parseInt(id);
		}
		else
		{
			context.getContentResolver().update(AppProvider.PACKAGE_URI, values, "packagename=?", new String[]{packagename});
		}
		
		Log.e("", "");
	}

	private static String cacheDirName = "cached";
	private static int bufferSize = 4 * 1024;
	public static boolean enabled = true;
	private static final ConcurrentHashMap<String, Object> installedPackages = new ConcurrentHashMap<String, Object>();
	private static final ConcurrentHashMap<String, Object> failedPackages = new ConcurrentHashMap<String, Object>();
	
	public static void logDebug(String s) {
		Log.v("debug", s);
	}

	static String getCacheDir(Context context) {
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

	public final static synchronized void promoteTmpCache(Context context) {
		String cachePath = getLocalCachedJsonPath(context);
		File cacheFile = new File(cachePath);
		String tmpCachePath = getLocalTmpCachedJsonPath(context);
		File tmpCacheFile = new File(tmpCachePath);
		if (tmpCacheFile.exists()) {
			if (cacheFile.exists())
				cacheFile.delete();
			tmpCacheFile.renameTo(cacheFile);
		}
	}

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

	public static boolean requireNetwork(Context context) {
		if ((isWifiConnected(context)) || (NetworkChecker.isMobileConnected(context))) {
			return true;
		}
		throw new RuntimeException("NetworkPermissonfalse");
	}

	static Handler workHandler = null;
	private static HandlerThread iconThread = new HandlerThread("ensureIcon-Thread");

	public static void loadIconsAsync(Context context, Vector apps, Handler uiHandler, Runnable updateIcons) {
		synchronized (RecommendManager.class) {
			if (workHandler == null) {
				iconThread.start();
				workHandler = new Handler(iconThread.getLooper());
			}
		}
		workHandler.post(new IconLoadTask(context, apps, uiHandler, updateIcons));
	}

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

	private static ArrayList getExpiredPackages(Context context) {
		SharedPreferences pref = context.getSharedPreferences("needProcessRecommanded", Context.MODE_PRIVATE);
		long appValidationPeriod = pref.getLong("tag-APP_VALIDATION_PERIOD_TAG", 21600000L);
		HashMap map = new HashMap();
		Cursor c = context.getContentResolver().query(AppProvider.CONTENT_URI, new String[] { "packagename", "packagedate" }, null, null, null);
		while ((c != null) && (c.moveToNext())) {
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
		return tm.getNetworkCountryIso().toUpperCase();
	}

	private static boolean notInList(App item, Vector arr) {
		for (App child : (Vector<App>) arr) {
			if (child.packageName.equals(item.packageName))
				return false;
		}
		return true;
	}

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
		if ((remoteJsonData[0].equals("400") || (remoteJsonData[1] == null))) {
			remoteJsonData = fetchRecommendJson(context);
			if ((remoteJsonData[0].equals("200")) && (isValidJson(remoteJsonData[1]))) {
				String cachedPath = getLocalTmpCachedJsonPath(context);
				writeCacheFile(cachedPath, remoteJsonData[1]);
			}
		}
		getCountryCode(context);
		int expectSize = 3;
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
				RecommendResponse response = (RecommendResponse) JsonParser.fromJson(remoteJsonData[1], RecommendResponse.class);

				Vector offeredApps = new Vector();
				Map<String, App> codeResults = response.apps;
				if (codeResults == null) {
					return false;
				}
				Iterator itr = codeResults.keySet().iterator();
				while (itr.hasNext()) {
					String key = (String) itr.next();
					App item = codeResults.get(key);
					if ((!item.packageName.equals("")) && (!item.title.equals("")) && (!item.category.contains("auncher")) && (!item.iconUrl.equals(""))) {
						String currCountryCode = getCountryCode(context);
						boolean foundLocal = (currCountryCode.equals("") ? true
								: item.countries.contains(currCountryCode)) && (notInList(item, offeredApps));
						if (foundLocal) {
							offeredApps.add(item);
						}
					}
				}

				for (App item : (Vector<App>) offeredApps) {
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

					if (result.size() >= expectSize)
						break;
				}
				Log.d("devlog", "- :" + result.size());
			}

			gotResponse = true;
		}

		return gotResponse;
	}

	private static final Object PRESENT_MARKER = new Object();
}
