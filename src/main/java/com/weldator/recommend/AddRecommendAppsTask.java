/*
 * Runs on the recommendation worker thread once RecommendManager posts it, and returns at once
 * without network. The number of free slots is a stored maximum minus the count that
 * RecommendManager.addRecommendApps returns. RecommendLoader fills the candidate list, and each
 * chosen app becomes a ShortcutInfo sent through ShortcutInstaller. Both vectors are cleared after
 * a successful fill, so the task keeps no candidates afterwards.
 */
package com.weldator.recommend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Vector;

/**
 * Records the reported apps, then installs recommended shortcuts into the
 * remaining slots, replacing the given old packages in order.
 */
final class AddRecommendAppsTask implements Runnable {
	/**
	 * Set in run as the stored maximum minus the folder count; it can be zero or negative, and
	 * then the copy loop takes nothing.
	 */
	private int remainingSlots;
	private String[] replacedPackages;
	private Intent intent;
	private final Vector pendingApps = new Vector();
	private final Context appContext;

	AddRecommendAppsTask(Context appContext, Intent reportIntent,
			String[] oldPackages) {
		this.appContext = appContext.getApplicationContext();
		this.intent = reportIntent;
		this.replacedPackages = oldPackages;
	}

	public final void run() {
		if (!NetworkChecker.isAvailable(appContext)) {
			return;
		}

		SharedPreferences pref = appContext.getSharedPreferences(
				"needProcessRecommanded", Context.MODE_PRIVATE);

		// Defaults to 3 when no maximum is stored, so with 1 app reported in folders two slots
		// remain.
		int maxItems = pref.getInt("tag-MAX_EXISTING_APPS_TAG", 3);
		int reportedCount = RecommendManager.addRecommendApps(appContext,
				intent);

		remainingSlots = maxItems - reportedCount;
		if (RecommendLoader.fillRecommendations(appContext, pendingApps,
				RecommendSource.DEFAULT)) {
			Vector toInstall = new Vector();
			int i = 0;
			// Takes the first remainingSlots candidates in list order; with 2 slots and 5
			// candidates, items 0 and 1 are copied.
			while ((i < remainingSlots) && (i < pendingApps.size())) {
				toInstall.add(pendingApps.get(i));
				i++;
			}
			// Network is checked again before icon downloads and broadcasts; if it is gone nothing
			// is sent, but both lists are still cleared.
			if (NetworkChecker.isAvailable(appContext)) {
				for (int j = 0; j < toInstall.size(); j++) {
					App app = (App) toInstall.get(j);
					// The shortcut carries the icon, so one not cached yet is fetched here.
					if (app.getIcon(appContext) == null) {
						app.icon = IconLoader.downloadIcon(appContext, app.iconUrl);
					}
					// The j-th shortcut pairs with the j-th old package; past the array's end, or
					// with the null array from postAddRecommendIfEnabled, an empty name is sent.
					String oldPackageName = "";
					if ((replacedPackages != null)
							&& (j < replacedPackages.length)) {
						oldPackageName = replacedPackages[j];
					}
					ShortcutInfo info = RecommendManager.createShortcutInfo(
							app, appContext);
					ShortcutInstaller.install(appContext, info, oldPackageName);
				}
			}

			toInstall.clear();
			pendingApps.clear();
		} else {
			// On a failed fill the candidates stay in pendingApps and only their count is logged.
			Log.d("RecommandedGameManager", "AddRecommendAppRequest mVector = "
					+ pendingApps.size());
		}
	}
}
