/*
 * Inflates the lockscreen music panel into itself, then hands each child view it finds to a new
 * MusicController. Clicks on the buttons and name labels, and the progress bar's seek events, are
 * wired to that controller. The controller is refreshed once after wiring and again on every
 * attach, when an UpdateTask for it is posted to the controller's handler. Detaching removes
 * pending messages with code 1 from that handler. Status changes the controller reports through
 * MusicControlCallback are passed on to the optional MusicPlayStatusListener.
 */
package com.weldator.control.music.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weldator.control.MusicController;
import com.weldator.control.MusicControlCallback;
import com.weldator.control.UpdateTask;
import com.weldator.lockscreen.R;

public class MusicControllerView extends FrameLayout implements MusicControlCallback{

	private ImageView musicIcon;
	
	private ImageView settingButton;
	
	private ImageView rewindButton;
	
	private ImageView playButton;
	
	private ImageView forwardButton;
	
	private TextView playerNameView;
	
	private TextView musicNameView;
	
	private TextView progressTimeView;
	
	private TextView remainTimeView;
	
	private SeekBar progressBar;
		
	private ImageView volumeLowIcon;
	
	private ImageView volumeHighIcon;
	
	private SeekBar volumeBar;
	
	/**
	 * Optional; while it is null, onStatusChanged drops the event.
	 */
	public MusicPlayStatusListener musicPlayStatusListener;
	
	/**
	 * Created in onFinishInflate; startUpdates and stopUpdates dereference it, so they rely on
	 * inflation having finished.
	 */
	public MusicController controller;	
	
	public MusicControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Adds the layout's views as children of this frame so the findViewById calls in
		// onFinishInflate can resolve them.
		inflate(context, R.layout.lockscreen_music_controller, this);
	}
	
	public void setMusicPlayStatusChangeListener(MusicPlayStatusListener listener){
		this.musicPlayStatusListener = listener;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		musicIcon = (ImageView) findViewById(R.id.cc_music_icon);
		settingButton = (ImageView) findViewById(R.id.cc_music_setting);
		rewindButton = (ImageView) findViewById(R.id.cc_music_rewind);
		playButton = (ImageView) findViewById(R.id.cc_music_play);
		forwardButton = (ImageView) findViewById(R.id.cc_music_forward);
		playerNameView = (TextView) findViewById(R.id.cc_music_player_name);		
		musicNameView = (TextView) findViewById(R.id.cc_music_music_name);
		progressTimeView = (TextView) findViewById(R.id.cc_duration_progress);
		remainTimeView = (TextView) findViewById(R.id.cc_duration_remain);
		progressBar = (SeekBar) findViewById(R.id.cc_music_play_progress);
		volumeLowIcon = (ImageView) findViewById(R.id.volume_low);
		volumeHighIcon = (ImageView) findViewById(R.id.volume_high);
		volumeBar = (SeekBar) findViewById(R.id.volumn_seekbar);
		
		// Each view below is handed over only when found, so the layout may omit an id and the
		// matching controller field keeps whatever the new controller set.
		controller =new MusicController(getContext(), this);
		if (musicIcon != null) {
			controller.iconView = musicIcon;
			// Shows a bitmap the controller already holds, if any, as soon as the icon view is
			// attached.
			if (controller.iconBitmap != null)
				controller.iconView.setImageBitmap(controller.iconBitmap);
		}
		if (settingButton != null) {
			controller.settingButton = settingButton;
			controller.settingButton.setOnClickListener(controller);
		}
		if (rewindButton != null) {
			controller.rewindButton = rewindButton;
			controller.rewindButton.setOnClickListener(controller);
		}
		if (forwardButton != null) {
			controller.forwardButton = forwardButton;
			controller.forwardButton.setOnClickListener(controller);
		}
		if (playButton != null) {
			controller.playButton = playButton;
			controller.playButton.setOnClickListener(controller);
		}
		if (playerNameView != null) {
			controller.playerNameView = playerNameView;
			controller.playerNameView.setOnClickListener(controller);
		}
		if (musicNameView != null) {
			controller.musicNameView = musicNameView;
			controller.musicNameView.setOnClickListener(controller);
		}
		if (progressTimeView != null)
			controller.progressTimeView = progressTimeView;
		if (remainTimeView != null)
			controller.remainTimeView = remainTimeView;
		if (progressBar != null) {
			controller.progressBar = progressBar;
			// Fixes the bar's range at 0 to 1000, so the seek listener receives positions on that
			// scale.
			controller.progressBar.setMax(1000);
			controller.progressBar.setOnSeekBarChangeListener(controller.seekBarChangeListener);
		}
		// Volume views are assigned without null checks, so a missing id passes null to the
		// controller.
		controller.volumeLowIcon = volumeLowIcon;
		controller.volumeHighIcon = volumeHighIcon;
		controller.volumeBar = volumeBar;
		// First refresh fills the views right after wiring, before the view is attached.
		controller.refresh();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startUpdates();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopUpdates();
	}
	
	/**
	 * Refreshes once immediately, then posts an UpdateTask for the controller on the controller's
	 * handler.
	 */
	public final void startUpdates(){
		controller.refresh();
		controller.handler.post(new UpdateTask(controller));
	}
	
	public final void stopUpdates(){
		// Removes only pending messages whose what is 1 from the controller's handler.
		controller.handler.removeMessages(1);
	}
	
	@Override
	public final void onStatusChanged(String player) {
		if(musicPlayStatusListener != null)
			musicPlayStatusListener.onPlayStatusChanged(player);
	}
	
}
