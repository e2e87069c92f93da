/*
 * Relays every content change it observes as a data-state broadcast from the service, whether or
 * not the change comes with a Uri.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;

final class DataObserver extends ContentObserver
{
    final BackgroundService service;

    DataObserver(final BackgroundService service) {
        // With no Handler, onChange is called directly rather than posted.
        super(null);
        this.service = service;
    }

    @Override
	public final void onChange(final boolean selfChange) {
        this.service.sendBroadcast(new Intent("com.weldator.notify.data.state"));
    }

    @Override
	public final void onChange(final boolean selfChange, final Uri uri) {
        this.service.sendBroadcast(new Intent(
				"com.weldator.notify.data.state"));
    }
}
