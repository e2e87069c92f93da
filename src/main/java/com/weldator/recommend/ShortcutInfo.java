package com.weldator.recommend;

import android.graphics.Bitmap;

/**
 * Fields of one recommended shortcut. versionCode defaults to 1 and is sent as it is.
 */
public final class ShortcutInfo {

	public int versionCode = 1;

	public String gameName;

	/**
	 * package name of Recommend APP
	 */
	public String packageName;

	/**
	 * sent as the force-install flag of the add request
	 */
	public boolean forceInstall = false;

	public String description = "";

	/** download url of the app */
	public String downloadUrl;

	/**
	 * bitmap icon
	 */
	public Bitmap icon;
	
	public String subtitle="";

}
