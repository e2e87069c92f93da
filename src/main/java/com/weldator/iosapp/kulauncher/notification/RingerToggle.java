/*
 * Tile that cycles the phone ringer mode through AudioManager. onClick only sets the next mode.
 * The tile repaints when the RINGER_MODE_CHANGED broadcast reaches the receiver that onResume
 * registers, and onResume also paints the current mode once. onPause unregisters the receiver, so
 * resume and pause must alternate.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.weldator.iosapp.kulauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class RingerToggle extends ToggleItem {

    private AudioManager audioManager;
    private RingerReceiver receiver;
    private IntentFilter filter;

    public RingerToggle(Context context) {
        super(context);
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // The receiver keeps this tile so that a mode change can call updateState.
        receiver = new RingerReceiver(this,(byte)0);
        filter = new IntentFilter();
        filter.addAction("android.media.RINGER_MODE_CHANGED");
    }

    @Override
    public final void onClick() {
        MobclickAgent.onEvent(context, "tools_clicked", "ringtone");
        int mode = audioManager.getRingerMode();
        // cycle silent (0) -> vibrate (1) -> normal (2) -> silent
        switch (mode) {
        case AudioManager.RINGER_MODE_SILENT: 
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            break;
        case AudioManager.RINGER_MODE_VIBRATE:  
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            break;
        case AudioManager.RINGER_MODE_NORMAL:  
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            break;
        // A mode outside the three known ones leaves the ringer unchanged.
        default:
            break;
        }
    }

    final void updateState() {
        // Each of the three known modes turns the indicator on. An unknown mode keeps the previous
        // title, icon and indicator but still triggers a refresh.
        switch (audioManager.getRingerMode()) {
        case AudioManager.RINGER_MODE_SILENT:
        	setTitleRes(R.string.tag_silent);
            iconRes = R.drawable.ringer_silent;
            indicatorRes = R.drawable.indicator_on;
        	break;
        case AudioManager.RINGER_MODE_NORMAL:
        	setTitleRes(R.string.tag_general);
            iconRes = R.drawable.ringer_general;
            indicatorRes = R.drawable.indicator_on;
        	break;
        case AudioManager.RINGER_MODE_VIBRATE:
        	setTitleRes(R.string.tag_vibration);
            iconRes = R.drawable.ringer_vibration;
            indicatorRes = R.drawable.indicator_on;
        	break;
		default:
			break;
        }
        // context must be an AllToolsActivity, or this cast throws.
        AllToolsActivity activity = (AllToolsActivity)context;
        activity.refreshTools();
    }

    @Override
    public final void onResume() {
        context.registerReceiver(receiver, filter);
        updateState();
    }

    @Override
    public final void onPause() {
        context.unregisterReceiver(receiver);
    }
    
	@Override
	public final void openSettings() {
		Intent intent = new Intent();
		// The system sound screen is opened by explicit component name, and startActivity throws
		// ActivityNotFoundException if no such activity exists.
		intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.SoundSettings"));
		intent.setAction("android.intent.action.VIEW");
	    this.context.startActivity(intent);
	}
}
