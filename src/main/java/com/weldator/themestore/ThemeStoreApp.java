package com.weldator.themestore;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Application class of the theme store.
 * 
 */
public final class ThemeStoreApp extends Application {
	/**
	 * Shared by the whole process and never cleared here. HashMap is not synchronized, so access
	 * from more than one thread needs outside locking.
	 */
	public static final Map cache = new HashMap();
}
