package com.weldator.iosapp.kulauncher.config;

/**
 * Both flags compare constant strings, so each is fixed at compile time and both are false here.
 */
public final class BuildFlags {
	public static final boolean ONE_ENABLED = "iosapp".equals("one");
	public static final boolean ABTEST_ENABLED = "wandoujia".equals("abtest");
	/** The lite edition shows the uninstall row and hides the grid, title colour and website rows. */
	public static final boolean lite = false;
	/** Takes over the older launcher package (com.one.appx.launcher) on the first start. */
	public static final boolean migrateLauncher = false;
}
