/*
 * Content observer that calls its RotationToggle's updateState on every change it is registered
 * for.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;

final class RotationObserver extends ContentObserver {
	ContentResolver resolver;
	private RotationToggle owner;

	public RotationObserver(RotationToggle owner, Handler handler) {
		super(handler);
		this.owner = owner;
		// The resolver is cached so that the toggle registers and unregisters this observer
		// through it.
		resolver = owner.context.getContentResolver();
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		owner.updateState();
	}

}
