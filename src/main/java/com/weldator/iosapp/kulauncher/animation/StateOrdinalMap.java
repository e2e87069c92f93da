/*
 * Maps each DownloadState value to a case number for RecommendItem's switches, indexed by state
 * minus one. IDLE gives 1, DOWNLOADING 2, PAUSED 3 and FINISHED 4; any unset slot stays 0 and
 * falls to default.
 */
package com.weldator.iosapp.kulauncher.animation;

import com.weldator.iosapp.kulauncher.DownloadState;

final class StateOrdinalMap {	
	static final int[] stateOrdinalMap = new int[DownloadState.values().length];
	
	static {
		try {
			stateOrdinalMap[DownloadState.IDLE-1] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			stateOrdinalMap[DownloadState.DOWNLOADING-1] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			stateOrdinalMap[DownloadState.PAUSED-1] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			stateOrdinalMap[DownloadState.FINISHED-1] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
