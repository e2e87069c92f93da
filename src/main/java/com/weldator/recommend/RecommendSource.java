/*
 * Names the four fill sources as int constants 1 to 4 and hands out a copy of them in declared
 * order.
 */
package com.weldator.recommend;

/**
 * Where a fill of recommendations draws from, as 1-based constants. DEFAULT is the source the
 * screens and shortcut tasks ask for: up to three eligible apps (not installed, not reported, not failed).
 */
public final class RecommendSource {
	public static final int ELIGIBLE = 1;
	public static final int NOT_INSTALLED = 2;
	public static final int APPEND = 3;
	public static final int DEFAULT = 4;

	private static final int[] VALUES = { ELIGIBLE, NOT_INSTALLED, APPEND, DEFAULT };

	public static int[] values() {
		// Returns a clone, so a caller that changes its array cannot alter VALUES for later
		// callers.
		return VALUES.clone();
	}
}
