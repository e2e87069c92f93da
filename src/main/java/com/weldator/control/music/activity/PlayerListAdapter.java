/*
 * Adapter that shows one row per entry in the selector's players list. It reuses row views through
 * a PlayerItemHolder kept in each view's tag. The row at selectedIndex shows its check image and a
 * bold green name; the others hide the check and use plain black text.
 */
package com.weldator.control.music.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.lockscreen.R;

final class PlayerListAdapter extends BaseAdapter {
	final MusicPlayerSelector selector;
	
	PlayerListAdapter(MusicPlayerSelector activity) {
		super();
		selector = activity;
	}

	public final int getCount() {
		return selector.players.size();
	}

	public final Object getItem(int position) {
		// Returns null for every position; the click listener reads selector.players directly
		// instead.
		return null;
	}
	
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		
		PlayerItemHolder playerItemHolder = null;
		PlayerInfo playerInfo = (PlayerInfo) selector.players.get(position);
		// Views are looked up once per new row; recycled rows take the holder from the tag.
		if (view == null) {
			view = View.inflate(selector, R.layout.lockscreen_music_player_list_item, null);
			playerItemHolder = new PlayerItemHolder();
			playerItemHolder.iconView = (ImageView) view.findViewById(R.id.music_player_item_icon);
			playerItemHolder.nameView = (TextView) view.findViewById(R.id.music_player_item_name);
			playerItemHolder.selectedView = (ImageView) view.findViewById(R.id.music_player_item_selected);
			view.setTag(playerItemHolder);
		} else {
			playerItemHolder = (PlayerItemHolder) view.getTag();
		}
		playerItemHolder.iconView.setImageDrawable(playerInfo.icon);
		playerItemHolder.nameView.setText(playerInfo.label);
		// Both branches set visibility, color and boldness, so a recycled row never keeps the look
		// of its previous position.
		if (position == selector.selectedIndex) {
			playerItemHolder.selectedView.setVisibility(View.VISIBLE);
			playerItemHolder.nameView.setTextColor(0xff438c00);
			playerItemHolder.nameView.getPaint().setFakeBoldText(true);
		} else {
			playerItemHolder.selectedView.setVisibility(View.GONE);
			playerItemHolder.nameView.setTextColor(Color.BLACK);
			playerItemHolder.nameView.getPaint().setFakeBoldText(false);
		}
		return view;
		
	}
	
}
