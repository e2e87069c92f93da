// Stand-in for the Umeng self-update SDK's answer (com.umeng.update.UpdateResponse).
package com.umeng.update;

/**
 * This stub keeps only hasUpdate, while the real answer also carries the new version and its
 * update log.
 */
public class UpdateResponse {
	public boolean hasUpdate;

	public UpdateResponse(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}
}
