/*
 * Backs the effect grid with the EffectPickerDialog's entries and selected index, read on every
 * call rather than copied, so the count and cells follow the dialog's current list.
 */
package com.weldator.iosapp.kulauncher.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.activity.Option;

/**
 * One cell per entry of the effect picker: the effect's icon and name, a lock mark on the entries
 * whose flag is set, and the check mark on the selected one.
 */
final class EffectGridAdapter extends BaseAdapter {
	final EffectPickerDialog dialog;
	private final LayoutInflater inflater;

	EffectGridAdapter(EffectPickerDialog dialog) {
		this.dialog = dialog;
		// The inflater comes from the dialog's context, so cells are inflated with that context.
		inflater = LayoutInflater.from(dialog.context);
	}

	public int getCount() {
		return dialog.entries.size();
	}

	public Object getItem(int position) {
		return dialog.entries.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled cell is reused as it is; every part is set below, so nothing from its earlier
		// entry stays.
		if (view == null) {
			view = inflater.inflate(R.layout.effect_grid_item, parent, false);
		}
		// Entries are cast to Option, and option.id is used as the icon's drawable resource.
		Option option = (Option) dialog.entries.get(position);
		((ImageView) view.findViewById(R.id.effect_icon)).setImageResource(option.id);
		((TextView) view.findViewById(R.id.effect_name)).setText(option.name);
		view.findViewById(R.id.effect_locked).setVisibility(option.enabled ? View.VISIBLE : View.GONE);
		// INVISIBLE rather than GONE keeps the check mark's space in the layout.
		view.findViewById(R.id.effect_selected).setVisibility(
				position == dialog.selected ? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}
