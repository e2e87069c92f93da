/*
 * Parcel factory for App: createFromParcel delegates to App.fromParcel, and newArray allocates an
 * empty typed array.
 */
package com.weldator.recommend;

import android.os.Parcel;
import android.os.Parcelable;

final class AppCreator implements Parcelable.Creator<App> {

	public App createFromParcel(Parcel in) {
		return App.fromParcel(in);
	}

	public App[] newArray(int size) {
		return new App[size];
	}
}
