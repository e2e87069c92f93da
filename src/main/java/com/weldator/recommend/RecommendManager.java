/*
 * Static entry point that owns one HandlerThread and its Handler; ensureWorker creates them
 * lazily, and the request, add and refresh tasks are posted onto them. Launcher state arrives as
 * intents, which addRecommendApps records with RecommendLoader and in the folder table. Shortcut
 * and status changes leave as broadcasts. Cache age is kept in the needProcessRecommanded
 * preferences; needsCacheRefresh and isCacheStale read it, and CacheRetryTask writes it. handler
 * is null until ensureWorker runs, so each posting method calls ensureWorker first.
 */
package com.weldator.recommend;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.weldator.recommend.download.DownloadHelper;
import com.weldator.recommend.download.util.AppEnvironment;
import com.weldator.recommend.download.db.DownloadTable;

import java.io.File;

public class RecommendManager {
    public static final boolean DEBUG = false;
	/**
	 * Null until ensureWorker first runs; RecommendRefreshTask and CacheRetryTask post through it
	 * directly.
	 */
	static Handler handler;
	private static HandlerThread workerThread ;
	static {
		Log.d("RecommandedGameManager", "ro.weldator.recommanddebug  "+ System.getProperty("ro.weldator.recommanddebug", "0"));
		// Created here but started only in ensureWorker, because a thread may be started just
		// once.
		workerThread = new HandlerThread("RecommandedGameManager.sWorker");
	}
	

	/**
	 * Without network nothing happens; otherwise the worker starts and two launcher actions are
	 * broadcast, start-recommend-return and check-existing-apps.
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
		// The lock and this null check keep start from running twice, which Thread would reject
		// with an exception; the first refresh check runs 10 seconds later.
		if (handler == null) {
			workerThread.start();
			handler = new Handler(workerThread.getLooper());
			handler.postDelayed(new RecommendRefreshTask(appContext), 10*1000L);
		}
	}
	
    
	/**
	 * Only broadcasts the path and package name, and returns true whatever the receiver does.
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
		// Both extras are semicolon-separated package lists; a null or empty list is skipped.
		String packages = reportIntent
				.getStringExtra("KEY_REQUEST_RECOMMEND_APP_APPS_IN_FOLDER");
		String otherPackages = reportIntent
				.getStringExtra("KEY_REQUEST_RECOMMEND_APP_APPS_IN_OTHER_CONTAINER");
		int insertedCount = 0;
			if (packages != null && !packages.isEmpty()) {
				String[] eachPackage = packages.split(";");
				// The installed set is reset only when the folder list is non-empty, so
				// other-container names below are added on top of it.
				RecommendLoader.clearInstalledPackages();
				for (String each : eachPackage) {
					if (each != null && each.length() > 0) {
						RecommendLoader.markInstalled(each);
						// Counted for every non-empty name, stored before or not; "a;;b" counts 2.
						insertedCount++;
						
						//check is need insert
						boolean isInsertBefor=false;
						ContentValues folderValues = new ContentValues();
						// A stored date above 0 marks the package as inserted earlier; then no row
						// is written and its date is left unchanged.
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
			if (otherPackages != null && !otherPackages.isEmpty()) {
				String[] otherPackageNames = otherPackages.split(";");
				for (String each : otherPackageNames) {
					// These names are marked without the empty check or a folder-table row, and do
					// not add to the count.
					RecommendLoader.markInstalled(each);
				}
			}
			// Failed packages are reset on every call, even when both extras are missing.
			RecommendLoader.clearFailedPackages();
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
			// With a null array, AddRecommendAppsTask sends an empty old package name with each
			// shortcut.
			handler.post(new AddRecommendAppsTask(
					appContext, intent, null));
		}
	}
	
	public static String getDownloadPath(Context context,String packageName){
		String localPath = "";
		String name = null;
		DownloadHelper helper = DownloadHelper.getInstance(context);
		ContentResolver cr = helper.context.getContentResolver();
		Cursor dbc = cr.query(DownloadTable.CONTENT_URI, DownloadTable.PROJECTION,
				"dl_package_name=?" , new String[]{packageName}, null);
		if(dbc!=null){
			if (dbc.moveToNext()) {
				// Column 7 of DownloadTable.PROJECTION is used as the file name, read from the
				// first matching row only.
				name = dbc.getString(7);
			}
			dbc.close();
		}
		localPath=AppEnvironment.getDownloadDir(helper.context)+File.separator+name;
		return localPath;
	}

	public static synchronized void postAddRecommendFromFolders(
			Context appContext, Intent intent) {
		// Posted only when online with a non-empty black list, whose entries become the packages
		// replaced in order.
		String[] blackList = RecommendLoader.getBlackList(appContext);
		if (NetworkChecker.isAvailable(appContext)
				&& (blackList.length > 0)) {
			ensureWorker(appContext);
			handler.post(new AddRecommendAppsTask(
					appContext, intent, RecommendLoader.getBlackList(appContext)));

		}
	}

	public static synchronized void postRefresh(Context appContext) {
		// The updater is built before the network check but posted only when online; its own run
		// drops out if an update is already going.
		CachedJsonUpdater recommendUpdater = new CachedJsonUpdater(appContext);
		if (NetworkChecker.isAvailable(appContext)) {
			ensureWorker(appContext);
			handler.post(recommendUpdater);
		}
	}

	/**
	 * Installs a forced shortcut, marks the package failed, then broadcasts its details; the icon
	 * extra holds the boolean from isIconCached.
	 */
	public static void sendStatusGoing(Context appContext, App baseApp) {
		ShortcutInfo info = buildShortcutInfo(baseApp, appContext, true);
		ShortcutInstaller.install(appContext, info, "");
		RecommendLoader.markFailed(baseApp.packageName);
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

	/**
	 * Non-forced variant used by AddRecommendAppsTask; sendStatusGoing uses the forced one.
	 */
	public static ShortcutInfo createShortcutInfo(App baseApp,
			Context appContext) {
		return buildShortcutInfo(baseApp, appContext, false);
	}

	private static ShortcutInfo buildShortcutInfo(App baseApp,
			Context appContext, boolean isForced) {
		ShortcutInfo info = new ShortcutInfo();
		// ShortcutInstaller reads this icon's size, so it must be non-null by then;
		// AddRecommendAppsTask downloads missing icons first.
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
		// The stored period defaults to 21600000 ms, six hours; && binds tighter than ||, so the
		// Wi-Fi test gates only the five-minute check.
		return RecommendLoader.isWifiConnected(appContext) && isCacheStale(appContext, 300000L)
				|| isCacheStale(appContext, appContext.getSharedPreferences("needProcessRecommanded", Context.MODE_PRIVATE)
						.getLong("tag-CACHE_VALIDATION_PERIOD_TAG", 21600000L));
	}

	private static boolean isCacheStale(Context appContext,
			long modified_threshold) {
		Log.d("RecommandedGameManager", "ro.weldator.recommanddebug  "+ System.getProperty("ro.weldator.recommanddebug", "0"));
		long now = System.currentTimeMillis();
		SharedPreferences pref = appContext
				.getSharedPreferences("needProcessRecommanded", Context.MODE_PRIVATE);
		long lastTime = pref.getLong("tag-LastCacheTime", -1L);
		String logMessage = "cacheDataOldEnough last "
				+ lastTime;
		// Stale when no time is stored (-1), when the clock is behind the stored time, or when
		// more than the threshold has passed; a 300000 threshold with 400000 ms elapsed gives
		// true.
		boolean isStale= lastTime < 0
				|| (now < lastTime)
				|| (now - lastTime > modified_threshold);
		// Requires handler to exist already, since it posts a no-op task there.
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
	 * Stores the current time for a package in the package table, inserting a row when none has a
	 * positive date and otherwise updating that row, unlike addRecommendApps, which leaves
	 * existing rows alone.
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
}
