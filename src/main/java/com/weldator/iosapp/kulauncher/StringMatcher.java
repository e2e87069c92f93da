package com.weldator.iosapp.kulauncher;

public final class StringMatcher {

	/**
	 * Returns s1's length when s contains s1, ignoring case; otherwise returns 0. A null s gives
	 * 0.
	 */
	public static int matchLength(String s, String s1) {
		boolean flag;
		
		if (s == null || !s.toLowerCase().contains(s1.toLowerCase())) {
			flag = false;
		} else {
			flag = true;
		}

		if(flag) {
			return s1.length();
		} else {
			return 0;
		}
	}
}
