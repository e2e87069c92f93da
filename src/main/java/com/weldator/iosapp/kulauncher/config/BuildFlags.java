package com.weldator.iosapp.kulauncher.config;

/**
 * Both flags compare constant strings, so each is fixed at compile time and both are false here.
 */
public final class BuildFlags {
	public static final boolean ONE_ENABLED = "iosapp".equals("one");
	public static final boolean ABTEST_ENABLED = "wandoujia".equals("abtest");
}
