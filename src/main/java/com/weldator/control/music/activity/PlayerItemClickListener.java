/*
 * Handles a tap on a player row. It saves the package through both savePlayerPackage and
 * MusicPlayerPreferences, marks the row and blocks further taps. When the choice needs a switch,
 * it broadcasts a stop action and posts a PlayerSwitchRunnable after 2600 ms; otherwise the
 * selector just closes.
 */
package com.weldator.control.music.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.weldator.control.music.MusicPlayerPreferences;

final class PlayerItemClickListener implements AdapterView.OnItemClickListener {

	final MusicPlayerSelector selector;
	
	PlayerItemClickListener(MusicPlayerSelector activity) {
		selector = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		MusicPlayerSelector.savePlayerPackage(selector, ((PlayerInfo) selector.players.get(position)).packageName);
		selector.selectedIndex = position;
		selector.listAdapter.notifyDataSetChanged();
		// Clearing the listener keeps a second tap from starting another switch during the delay.
		selector.playerListView.setOnItemClickListener(null);
		MusicPlayerPreferences.saveSelectedPlayer(selector, ((PlayerInfo) selector.players.get(selector.selectedIndex)).packageName);
		if (selector.usingDefault || selector.initialIndex != selector.selectedIndex) {
			selector.sendBroadcast(new Intent("com.weldator.control.ACTION_MUSIC_STOP"));
			(new Handler()).postDelayed(new PlayerSwitchRunnable(selector), 2600L);
		} else {
			selector.finish();
		}
	}

}
