/*
 * Maps activity class names to app categories, using five raw text resources that each list one
 * class name per line. Callers can block while the lists load, or start a background load and get
 * UNKNOW until it finishes. The static initialized and asyncInitRunning flags are shared with
 * AsyncInitThread, and both sides update them while holding the class lock.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class AppCategories {
	static volatile boolean initialized = false;
	static boolean asyncInitRunning = false;
	private static int counter = 0;
	private static final Map<String, AppCategory> categoryMap = new HashMap<String, AppCategory>();
	
	/**
	 * With alwaysWait true, the caller loads the lists if needed and gets a real lookup. With
	 * false, a call made before loading has finished only starts the background thread and returns
	 * UNKNOW. A name found in no list gives UNKNOW either way.
	 */
	public static AppCategory getCategory(String className, Context context, boolean alwaysWait){
		AppCategory category = AppCategory.UNKNOW;
		if (alwaysWait) {
			if (!initialized) {
				loadCategories(context);
				initialized = true;
			}
			category = categoryMap.get(className);
			if (category == null) {
				category = AppCategory.UNKNOW;
			}
		}else {
			if (!initialized) {
				startAsyncInit(context);
			}else {
				category = categoryMap.get(className);
				if (category == null) {
					category = AppCategory.UNKNOW;
				}
			}
		}
		return category;
	}

	/**
	 * The check and the flag change share the class lock, so repeated calls start at most one
	 * loader thread until it clears asyncInitRunning.
	 */
	public static void startAsyncInit(Context context){
		synchronized (AppCategories.class) {
			if (!initialized) {
				if (!asyncInitRunning) {
					asyncInitRunning = true;
					new AsyncInitThread("asyncInit", context).start();
				}
			}
		}
	}
	
	/**
	 * Synchronized on the class, so a blocking caller and the loader thread cannot fill the map at
	 * the same time; a second caller waits and then returns early.
	 */
	public synchronized static void loadCategories(Context context){
		if (initialized) {
			return;
		}
		
		long start = System.currentTimeMillis();
		// ids and categories are paired by index, and the loop bound of 5 must match both array
		// lengths.
		int[] ids = new int[]{R.raw.category_game,R.raw.category_life,R.raw.category_media,
				R.raw.category_sociality,R.raw.category_tool,};
		AppCategory[] categories = new AppCategory[]{AppCategory.GAME,
				AppCategory.LIFE, AppCategory.MEDIA, AppCategory.SOCIALITY, AppCategory.TOOL};

		for (int i = 0; i < 5; i++) {
			InputStream input = null;
			try {
				input = context.getResources().openRawResource(ids[i]);
				// A resource that fails to open is skipped, so its class names fall back to
				// UNKNOW. The other lists still load.
				readIds(input, categories[i]);
			} catch (Exception e) {
			}finally{
				if (input != null) {
					try {
						input.close();
					} catch (Exception e) {
					}
				}
			}
		}
		
		long end = System.currentTimeMillis();
		long ms = end - start;
		Log.d("CategoryManager", "time lasts = " + ms);
	}

	private static void readIds(InputStream input, AppCategory category){
		InputStreamReader inputReader = null;
		BufferedReader bufferedReader = null;
		try {
			inputReader = new InputStreamReader(input);
			bufferedReader = new BufferedReader(inputReader);
			String line;
			while ((line = bufferedReader.readLine()) != null){
				// A name listed in several files keeps the category of the last file read. The
				// load order is game, life, media, sociality, tool, so tool wins.
				categoryMap.put(line, category);
			}
			inputReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (inputReader != null) {
				try {
					inputReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
