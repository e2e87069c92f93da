/*
 * Carries out the two actions requested by the lock view's animations, on the handler's thread.
 * Message 200 opens the still-image camera, marks the screen unlocked and closes the overlay;
 * message 201 clears the content's animation and lays it out again in its resting position.
 */
package com.weldator.iosapp.lockscreen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.weldator.iosapp.lockscreen.state.LockState;

final class LockHandler extends Handler {
	final LockFloatView lockView;

	LockHandler(LockFloatView lockView) {
		this.lockView = lockView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			try {
				// The reset is queued before the camera starts; if no camera app is found, the
				// exception is ignored, the screen is not marked unlocked and the overlay stays
				// open.
				lockView.handler.sendEmptyMessage(201);
				Intent cameraIntent = new Intent();
				cameraIntent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
				cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				lockView.context.startActivity(cameraIntent);
				LockState.setLocked(false);
				lockView.close();
			} catch (ActivityNotFoundException e) {
			}
			break;
		case 201:
			lockView.contentView.clearAnimation();
			lockView.contentView.requestLayout();
			break;
		}
	}
}
