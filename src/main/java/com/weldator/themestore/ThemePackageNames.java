/*
 * Public arrays of launcher theme package names; opPackages holds the two entries of allPackages
 * that begin with com.op.
 */
package com.weldator.themestore;

public final class ThemePackageNames {

	public static final String[] allPackages = new String[] {
			"com.op.one.launchertheme",
			"com.gau.go.launcherex.theme",
			"com.op.pro.one.launchertheme",
	};

	public static final String[] opPackages = new String[] {
			"com.op.one.launchertheme",
			"com.op.pro.one.launchertheme",
	};

}
