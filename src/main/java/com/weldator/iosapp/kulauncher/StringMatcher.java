package com.weldator.iosapp.kulauncher;

public final class StringMatcher {

	/**
	 * Returns the keyword length when text contains keyword, ignoring case; otherwise returns 0. A null text gives
	 * 0.
	 */
	public static int matchLength(String text, String keyword) {
		boolean found;
		
		if (text == null || !text.toLowerCase().contains(keyword.toLowerCase())) {
			found = false;
		} else {
			found = true;
		}

		if(found) {
			return keyword.length();
		} else {
			return 0;
		}
	}
}
