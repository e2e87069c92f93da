/*
 * Fills the gesture settings list from parallel arrays on the activity: one row per title, showing
 * its icon, its title and the option text chosen by that gesture's action. Rows are inflated once
 * and then reused through a holder kept in the view tag.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;

final class GestureAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	final GestureSettingActivity host;
	
	
	public GestureAdapter(GestureSettingActivity parent) {
		host = parent;
		inflater = (LayoutInflater)host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	@Override
	public int getCount() {
		// The row count comes from titles alone, so icons and gestureActions must be at least as
		// long as titles.
		return host.titles.length;
	}
	
	@Override
	public Object getItem(int position) {
		// No item object is offered; callers work from the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GestureViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gesture_preference,
					parent, false);
			viewHolder = new GestureViewHolder(host);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.gesture_preference_icon);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.gesture_preference_title);
			viewHolder.summary = (TextView) convertView
					.findViewById(R.id.gesture_preference_summary);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GestureViewHolder) convertView.getTag();
		}
		viewHolder.icon.setBackgroundResource(host.icons[position]);
		viewHolder.title.setText(host.titles[position]);
		// gestureActions holds an index into options for each row, so a row whose action is 2
		// shows options[2]; that index must lie inside options.
		viewHolder.summary.setText(host.options[host.gestureActions[position]]);
		return convertView;
	}
}
