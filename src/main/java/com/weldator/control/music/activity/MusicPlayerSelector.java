/*
 * Activity that lists apps with a MEDIA_BUTTON receiver, lets the user pick one, and stores the
 * choice under "music_player" in the "music_selector" preferences. loadPlayers builds the list
 * with the system player first and sets initialIndex to the stored choice. When nothing matches,
 * it uses the first entry, saves it and sets usingDefault. Taps go to PlayerItemClickListener,
 * which schedules a PlayerSwitchRunnable; PlayerListAdapter draws the rows and marks
 * selectedIndex. getSelectedPlayerPackage is static, so other code can read the choice; the first
 * time, it picks and saves a default.
 */
package com.weldator.control.music.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.weldator.control.music.MediaButtonSender;
import com.weldator.control.music.MusicPlayerUtils;
import com.weldator.control.music.SysMediaStateReceiver;
import com.weldator.lockscreen.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MusicPlayerSelector extends Activity implements View.OnClickListener {
	
	/**
	 * PlayerInfo entries in display order; every index field below points into this list.
	 */
	List players;
	/**
	 * Packages of every MEDIA_BUTTON receiver found, including disabled ones, so it can hold more
	 * entries than players.
	 */
	List packageNames;
	/**
	 * Row currently marked; the item click listener changes it.
	 */
	int selectedIndex;
	/**
	 * Position of the stored package when the screen opened, or 0 when no stored entry matched.
	 */
	int initialIndex;
	PlayerListAdapter listAdapter;
	ListView playerListView;
	private ImageView backButton;
	/**
	 * True when loadPlayers saved the first entry itself; it forces the switch work even if the
	 * user taps that same entry.
	 */
	boolean usingDefault;
	
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.lockscreen_music_player_activty);
		playerListView = (ListView) findViewById(R.id.music_player_list);
		backButton = (ImageView) findViewById(R.id.music_back_button);
		backButton.setOnClickListener(this);		
		players = new ArrayList();
		packageNames = new ArrayList();		
		loadPlayers();
		listAdapter = new PlayerListAdapter(this);
		playerListView.setAdapter(listAdapter);
		playerListView.setOnItemClickListener(new PlayerItemClickListener(this));
	}
	
	@Override
	public void onBackPressed() {
		// Writes back the package selected when the screen opened, so leaving by back discards a
		// choice saved by a tap.
		MusicPlayerSelector.savePlayerPackage(this, ((PlayerInfo) players.get(initialIndex)).packageName);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if (v == backButton)
			onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Stops the other media players and starts the playback service of the selected one,
	 * then closes the selector.
	 */
	void applySelectedPlayer() {
		try {
			// Switch work runs only for a changed or default choice; in every case, finally logs
			// the event and closes the screen.
			if (usingDefault || initialIndex != selectedIndex) {
				// Resets the receiver's cached track state before switching players.
				SysMediaStateReceiver.cachedTrack = "";
				SysMediaStateReceiver.cachedArtist = "";
				SysMediaStateReceiver.cachedPlaying = false;
				sendBroadcast(new Intent("com.weldator.control.ACTION_RESTART"));
				ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				String selectedPackage = ((PlayerInfo) players.get(selectedIndex)).packageName;
				// Kills the background processes of every listed player except the chosen one.
				for (int i = 0; i < players.size(); i++) {
					String otherPackage = ((PlayerInfo) players.get(i)).packageName;
					if (!selectedPackage.equals(otherPackage))
						activityManager.killBackgroundProcesses(otherPackage);
				}
				// packageNames also covers disabled receivers, so those packages get the stop key
				// too.
				for (int i = 0; i < packageNames.size(); i++) {
					String otherPackage = (String) packageNames.get(i);
					if (!selectedPackage.equals(otherPackage))
						MediaButtonSender.sendKey(this, KeyEvent.KEYCODE_MEDIA_STOP, otherPackage);
				}
				// Starts each service of the chosen app whose class name contains "playback",
				// ignoring case. A lookup failure throws and skips the rest, but finally still
				// runs.
				PackageInfo packageInfo = getPackageManager().getPackageInfo(selectedPackage, PackageManager.GET_SERVICES);
				if (packageInfo.services != null) {
					ServiceInfo[] services = packageInfo.services;
					for (int i = 0; i < services.length; i++) {
						if (services[i].name.toLowerCase().contains("playback")) {
							Intent intent = new Intent();
							intent.setClassName(selectedPackage, services[i].name);
							startService(intent);
						}
					}
				}
				sendBroadcast(new Intent("android.media.AUDIO_BECOMING_NOISY"));
			}
		} catch (Exception e) {
		} finally {
			// Logs the chosen player's label as an analytics event when the index is in range.
			if (selectedIndex < players.size())
				MobclickAgent.onEvent(this, "cp_select_player", ((PlayerInfo) players.get(selectedIndex)).label);
			finish();
		}
	}
	
	/**
	 * Rebuilds players and packageNames from the package manager and sets initialIndex,
	 * selectedIndex and usingDefault, saving a default choice when needed.
	 */
	private void loadPlayers() {
		if (players == null)
			players = new ArrayList();
		if (packageNames == null)
			packageNames = new ArrayList();
		players.clear();
		packageNames.clear();
		String systemPlayer = MusicPlayerUtils.getSystemPlayerPackage(this);
		initialIndex = -1;
		PackageManager packageManager = getPackageManager();
		// GET_DISABLED_COMPONENTS makes the query return disabled receivers too, so their packages
		// still reach packageNames.
		Iterator iterator = packageManager.queryBroadcastReceivers(new Intent("android.intent.action.MEDIA_BUTTON"),
				PackageManager.GET_DISABLED_COMPONENTS).iterator();
		do {
			if (!iterator.hasNext())
				break;
			ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
			ApplicationInfo appInfo = resolveInfo.activityInfo.applicationInfo;
			String receiverPackage = appInfo.packageName;
			String receiverClass = resolveInfo.activityInfo.name;
			// Only the first receiver of each package counts; a later receiver from the same app
			// is skipped even when the first one was disabled.
			if (packageNames.contains(receiverPackage))
				continue;
			packageNames.add(receiverPackage);
			// A disabled receiver keeps its package in packageNames but out of the list.
			if (packageManager.getComponentEnabledSetting(new ComponentName(receiverPackage, receiverClass)) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
				continue;
			PlayerInfo playerInfo = new PlayerInfo();
			playerInfo.packageName = receiverPackage;
			playerInfo.icon = resolveInfo.loadIcon(packageManager);
			playerInfo.label = (String) packageManager.getApplicationLabel(appInfo);
			// The system player goes to the front; for example, receivers from A, system player S
			// and B in that order give players [S, A, B].
			if (receiverPackage.equals(systemPlayer))
				players.add(0, playerInfo);
			else
				players.add(playerInfo);
		} while (true);
		// Linear search for the stored package; initialIndex stays -1 when it is not in the list.
		String storedPackage = getSelectedPlayerPackage(this);
		int playerIndex = 0;
		do {
			if (playerIndex >= players.size())
				break;
			if (storedPackage.equals(((PlayerInfo) players.get(playerIndex)).packageName)) {
				initialIndex = playerIndex;
				break;
			}
			playerIndex++;
		} while (true);
		// With no enabled receivers, a single entry for the system player package, with no icon,
		// keeps index 0 valid below.
		if (players.size() == 0) {
			PlayerInfo fallbackPlayer = new PlayerInfo();
			fallbackPlayer.packageName = systemPlayer;
			fallbackPlayer.icon = null;
			fallbackPlayer.label = getResources().getString(R.string.system_player_label);
			players.add(fallbackPlayer);
		}
		// No match: selects and saves the first entry, which is the system player whenever it was
		// found.
		if (initialIndex == -1) {
			initialIndex = 0;
			MusicPlayerSelector.savePlayerPackage(this, ((PlayerInfo) players.get(0)).packageName);
			usingDefault = true;
		} else {
			usingDefault = false;
		}
		selectedIndex = initialIndex;
	}

	/**
	 * commit writes synchronously, so a read right after sees the new value.
	 */
	public static void savePlayerPackage(Context context, String name) {
		SharedPreferences.Editor editor = context.getSharedPreferences("music_selector", Context.MODE_PRIVATE).edit();
		editor.putString("music_player", name);
		editor.commit();
	}
	
	/**
	 * Returns the stored package. When it is empty, picks a default, saves it and returns the
	 * re-read value; an exception is swallowed and leaves the empty string.
	 */
	public static String getSelectedPlayerPackage(Context context){
		SharedPreferences prefs = context.getSharedPreferences("music_selector", Context.MODE_PRIVATE);
		String pkg = prefs.getString("music_player", "");
		if (TextUtils.isEmpty(pkg)){
			try{
				List packageNames = new ArrayList();
				String systemPlayer = MusicPlayerUtils.getSystemPlayerPackage(context);
				PackageManager packageManager = context.getPackageManager();
				ApplicationInfo appInfo = null;
				Iterator iterator = packageManager.queryBroadcastReceivers(new Intent("android.intent.action.MEDIA_BUTTON"),
						PackageManager.GET_DISABLED_COMPONENTS).iterator();
				do {
					if (!iterator.hasNext())
						break;
					ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
					appInfo = resolveInfo.activityInfo.applicationInfo;
					String receiverPackage = appInfo.packageName;
					// The system player wins at once, wherever it appears in the query order.
					if (receiverPackage.equals(systemPlayer)) {
						savePlayerPackage(context, receiverPackage);
						return context.getSharedPreferences("music_selector", Context.MODE_PRIVATE).getString("music_player", "");
					} else {
						// Apps without FLAG_SYSTEM are taken whatever their receiver state; apps
						// with it only when the receiver is not disabled.
						if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
							packageNames.add(receiverPackage);
						else
						if (packageManager.getComponentEnabledSetting(new ComponentName(receiverPackage, resolveInfo.activityInfo.name)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) 
							packageNames.add(receiverPackage);
					}
				} while (true);
				// Otherwise saves the first accepted package, or the system player when none was
				// accepted.
				if (packageNames.size() == 0)
					packageNames.add(systemPlayer);
				savePlayerPackage(context, (String) packageNames.get(0));
				prefs = context.getSharedPreferences("music_selector", Context.MODE_PRIVATE);
				pkg = prefs.getString("music_player", "");
			}catch(Exception e){}
		}
		return pkg;
	}
	
	
}
