/*
 * Static helpers for the recommend screen. loadApps starts a new background AppLoadThread on each
 * call, isInstalled asks the package manager, saveJsonFile stores the app list and moreUrl on
 * external storage, and reportEvent sends an analytics broadcast. moreUrl is shared static state
 * that the activity checks before saving.
 */
package com.weldator.recommend.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.weldator.recommend.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendUtils{
	
	public static String cacheDir = "/kustore/cache/";
	public static String sdcardPath = "/mnt/sdcard2";
	public static String moreUrl = null;
	/**
	 * 2 * 1024 * 1024 = 2097152 bytes (2 MiB).
	 */
	private static int maxCacheSize = 2 * 1024 * 1024;
	
	public final void loadApps(Context context,Handler handler,Intent intent){

	      new AppLoadThread(this,handler,context,intent).start();
	}
	
	/**
	 * Shuffles the given vector in place.
	 */
	public static void shuffleApps(Vector vector){
		Collections.shuffle(vector);
	}
	
	public static boolean isInstalled(Context context,String packageName)
	  {
	    boolean hasPackage = false;
	    try {
			PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(packageName, 0);
			// Packages that are not installed throw NameNotFoundException, so the method returns
			// false for them.
			if(packageInfo != null)
			{
				hasPackage = true;
			}
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
	    
	    return hasPackage;
	  }
	// 保存json
	public static void saveJsonFile(Vector apps) {
		// Writes {"appArray":[{name, iconUrl, downloadUrl, packagename, state}, ...],
		// "moreUrl":...} to recommed/json.db under external storage, replacing any earlier file. A
		// null or empty list, or unmounted storage, writes nothing.
		if(apps != null && apps.size() != 0){
			final JSONArray jsonArrays = new JSONArray();
			final JSONObject rootObject = new JSONObject();
			for ( int i = 0; i < apps.size(); i++ ) {
				final App app = (App) apps.get(i);
				final JSONObject jsonObject = new JSONObject();
				// A failed put leaves that entry partly filled, but the entry is still added to
				// the array.
				try{
					jsonObject.put("name", app.name);
					jsonObject.put("iconUrl", app.iconUrl);
					jsonObject.put("downloadUrl", app.downloadUrl);
					jsonObject.put("packagename", app.packageName);
					jsonObject.put("state",app.state);
				}catch(JSONException e){
					e.printStackTrace();
				}
				jsonArrays.put(jsonObject);
			}
			try
			{
				rootObject.put("appArray", jsonArrays);
				if(moreUrl != null){
					rootObject.put("moreUrl", moreUrl);
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				String jsonPath=Environment.getExternalStorageDirectory().toString() +File.separator+"recommed"+File.separator+ "json.db";
				File file =new  File(jsonPath);
				if(!file.getParentFile().exists()){
					file.getParentFile().mkdirs();
				}
				PrintStream ps = null;
				try {
					ps = new PrintStream(new FileOutputStream(file));
					ps.print(rootObject.toString());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}finally{
					if(ps != null){
						ps.close();
					}
				}
			}
		}else
		{
			Log.e("``", "===========> saveJsonFile");
		}
	}
	
	public static void reportEvent(Context context, String action, String label, int value){
		// Events are dropped, not queued, while the network is unavailable.
		if(DisplayUtils.isNetworkAvailable(context)){
			Intent intent = new Intent("com.lenovo.action.ACTION_REAPER");
			intent.putExtra("category", "GameFolder");
			intent.putExtra("action", action);
			intent.putExtra("label", label);
			intent.putExtra("value", value);
			context.sendBroadcast(intent);
		}
	}
}
