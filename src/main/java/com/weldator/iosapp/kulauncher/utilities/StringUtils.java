/*
 * Static string helpers. isEmpty treats null the same as an empty string, so callers need no
 * separate null check.
 */
package com.weldator.iosapp.kulauncher.utilities;

/**
 * String checks shared by the launcher's helpers.
 */
public final class StringUtils {
	/**
	 * True for null and for the empty string.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
