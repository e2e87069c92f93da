/*
 * Parcelable model of one recommended app: text fields from the list, a download state, and
 * transient icon and callback references that are not parcelled. writeToParcel packs the twelve
 * strings into one array in a fixed order, and fromParcel reads them back by index, so the two
 * must always change together. Icons come from IconLoader's cache, and deleteCacheExcept prunes
 * that cache folder.
 */
package com.weldator.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.weldator.recommend.activity.AppStateListener;

import java.io.File;
import java.util.ArrayList;

/**
 * One recommended app as the recommendation list gives it.
 */
public class App implements Parcelable {
	public String packageName;
	public String title;
	public String name;
	public String gameName;
	public String category;
	public String iconUrl;
	// country codes the app is offered in, e.g. "US,CN,GB"
	public String countries;
	public String description;
	public String downloadUrl;
	public String url;
	public String payout;
	public String state;
	public int downloadState;
	public transient Bitmap icon;
	public transient AppStateListener stateListener;
	public transient RefreshCallback refreshCallback;

	/**
	 * The title also fills name and gameName, so both have a value until they are set separately.
	 */
	public App(String title, String iconUrl, String downloadUrl, String packageName) {
		this.title = title;
		this.name = title;
		this.gameName = title;
		this.iconUrl = iconUrl;
		this.downloadUrl = downloadUrl;
		this.packageName = packageName;
	}

	/** The loaded icon, else the cached one; null while it is not cached. */
	public Bitmap getIcon(Context context) {
		// The cache is consulted only while the in-memory icon is null. A miss leaves it null, so
		// the next call checks the disk again.
		if (icon == null && iconUrl != null) {
			icon = IconLoader.loadCachedIcon(context, iconUrl);
		}
		return icon;
	}

	public boolean isIconCached(Context context) {
		return iconUrl != null && IconLoader.cacheFile(context, iconUrl).exists();
	}

	/** Deletes every file of the recommendation cache whose name is not kept. */
	public static void deleteCacheExcept(Context context, ArrayList<String> keptNames) {
		// listFiles returns null when the folder cannot be listed; nothing is deleted in that
		// case.
		File[] files = new File(RecommendLoader.getCacheDir(context)).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Matching uses bare file names, so keptNames must hold names such as icon basenames
			// or localCachedJson, not full paths.
			if (!keptNames.contains(file.getName())) {
				file.delete();
			}
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		// These fixed positions, 0 packageName through 11 state, are the ones fromParcel reads.
		// Transient fields are skipped, so an unparcelled App has no icon or listeners.
		out.writeStringArray(new String[] { packageName, title, name, gameName, category, iconUrl, countries,
				description, downloadUrl, url, payout, state });
		out.writeInt(downloadState);
	}

	public static final Parcelable.Creator<App> CREATOR = new AppCreator();

	static App fromParcel(Parcel in) {
		String[] s = in.createStringArray();
		// The constructor takes title s[1], iconUrl s[5], downloadUrl s[8] and packageName s[0].
		// Name and gameName then overwrite the title copies the constructor set.
		App app = new App(s[1], s[5], s[8], s[0]);
		app.name = s[2];
		app.gameName = s[3];
		app.category = s[4];
		app.countries = s[6];
		app.description = s[7];
		app.url = s[9];
		app.payout = s[10];
		app.state = s[11];
		app.downloadState = in.readInt();
		return app;
	}
}
