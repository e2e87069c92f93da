/*
 * Connects the lock-screen music widgets to a chosen player. onClick tells views apart by
 * comparing them with the public fields, so it acts only for views stored there. A click either
 * sends a media key through MediaButtonSender or opens MusicPlayerSelector or the player's own
 * app. refresh reads the selected player and the state that SysMediaStateReceiver caches
 * statically, updates whichever widgets are set, and calls the callback only on a change.
 * UpdateTask repeats refresh on the shared handler.
 */
package com.weldator.control;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weldator.control.music.MediaButtonSender;
import com.weldator.control.music.SysMediaStateReceiver;
import com.weldator.control.music.activity.MusicPlayerSelector;
import com.weldator.lockscreen.R;

/**
 * Drives the lock-screen music control: play/pause, previous and next go to the chosen player as
 * media-button events, and refresh shows the player, the track and whether it plays.
 */
public class MusicController implements View.OnClickListener {
	public ImageView iconView;
	public ImageView settingButton;
	public ImageView rewindButton;
	public ImageView forwardButton;
	public ImageView playButton;
	public ImageView volumeLowIcon;
	public ImageView volumeHighIcon;
	public Bitmap iconBitmap;
	public TextView playerNameView;
	public TextView musicNameView;
	public TextView progressTimeView;
	public TextView remainTimeView;
	public SeekBar progressBar;
	public SeekBar volumeBar;
	public SeekBar.OnSeekBarChangeListener seekBarChangeListener;
	/**
	 * Bound to the thread that constructs the controller; UpdateTask posts itself here as message
	 * 1.
	 */
	public Handler handler = new Handler();
	final Context context;
	final AudioManager audioManager;
	private final MusicControlCallback callback;
	/**
	 * The player and play state shown last; refresh compares against them to skip reloading the
	 * icon and label and to decide whether to call back. Because shownPlayer starts as null, the
	 * first refresh always counts as a change.
	 */
	private String shownPlayer;
	private boolean shownPlaying;

	public MusicController(Context context, MusicControlCallback callback) {
		this.context = context;
		this.callback = callback;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		seekBarChangeListener = new MusicSeekListener(this);
	}

	@Override
	public void onClick(View v) {
		// The package is read on every click, so a new choice applies on the next tap without
		// waiting for a refresh.
		String player = MusicPlayerSelector.getSelectedPlayerPackage(context);
		if (v == playButton) {
			MediaButtonSender.sendKey(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, player);
		} else if (v == rewindButton) {
			MediaButtonSender.sendKey(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS, player);
		} else if (v == forwardButton) {
			MediaButtonSender.sendKey(context, KeyEvent.KEYCODE_MEDIA_NEXT, player);
		} else if (v == settingButton || v == playerNameView) {
			Intent intent = new Intent(context, MusicPlayerSelector.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (v == musicNameView) {
			// getLaunchIntentForPackage returns null for a package with no launcher activity, and
			// then the tap does nothing.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(player);
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Shows the chosen player's icon and name, the last track its broadcasts named, the play state
	 * and the music volume; the callback hears of a change of player or play state.
	 */
	public void refresh() {
		String player = MusicPlayerSelector.getSelectedPlayerPackage(context);
		boolean playing = SysMediaStateReceiver.cachedPlaying;
		PackageManager packageManager = context.getPackageManager();
		if (!player.equals(shownPlayer)) {
			// Cleared first so iconBitmap never holds the previous player's icon. When the new
			// icon is not a BitmapDrawable, iconView keeps its old image.
			iconBitmap = null;
			// This label stays when the package is not installed, because the lookups below throw
			// NameNotFoundException in that case.
			String label = context.getString(R.string.system_player_label);
			try {
				ApplicationInfo info = packageManager.getApplicationInfo(player, 0);
				label = packageManager.getApplicationLabel(info).toString();
				Drawable icon = packageManager.getApplicationIcon(info);
				if (icon instanceof BitmapDrawable) {
					iconBitmap = ((BitmapDrawable) icon).getBitmap();
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
			if (playerNameView != null) {
				playerNameView.setText(label);
			}
			if (iconView != null && iconBitmap != null) {
				iconView.setImageBitmap(iconBitmap);
			}
		}
		if (musicNameView != null) {
			// Example: track "Song" with an empty artist shows "Song"; with artist "Band" it shows
			// "Song - Band".
			if (TextUtils.isEmpty(SysMediaStateReceiver.cachedTrack)) {
				musicNameView.setText(R.string.music_no_track);
			} else if (TextUtils.isEmpty(SysMediaStateReceiver.cachedArtist)) {
				musicNameView.setText(SysMediaStateReceiver.cachedTrack);
			} else {
				musicNameView.setText(SysMediaStateReceiver.cachedTrack + " - " + SysMediaStateReceiver.cachedArtist);
			}
		}
		if (playButton != null) {
			playButton.setImageResource(playing ? R.drawable.music_pause : R.drawable.music_play);
		}
		if (volumeBar != null) {
			// Max and progress are read again on every refresh, so volume changes made with the
			// hardware keys appear on the next refresh.
			volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			volumeBar.setOnSeekBarChangeListener(seekBarChangeListener);
		}
		// Computed before shownPlayer and shownPlaying are overwritten below, since afterwards the
		// comparison would always be false.
		boolean changed = !player.equals(shownPlayer) || playing != shownPlaying;
		shownPlayer = player;
		shownPlaying = playing;
		if (changed) {
			callback.onStatusChanged(player);
		}
	}
}
