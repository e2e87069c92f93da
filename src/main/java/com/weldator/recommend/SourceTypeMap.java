/*
 * Fills a table with the numbers 1 to 3 at the index of each RecommendSource constant minus one.
 */
package com.weldator.recommend;

final class SourceTypeMap {
	static final int sourceTypeOrdinals[] = new int[RecommendSource.values().length];
	static {
		// A missing field is ignored, and its slot stays zero.
		try {
			sourceTypeOrdinals[(RecommendSource.ELIGIBLE - 1)] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			sourceTypeOrdinals[(RecommendSource.NOT_INSTALLED - 1)] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			sourceTypeOrdinals[(RecommendSource.APPEND - 1)] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
