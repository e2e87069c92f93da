/*
 * Binds a theme list, filtered once by StoreSettings at construction, to grid cells that show a
 * thumbnail, a title, a tag for locked themes and a mark on the theme stored as "applying_now".
 * Cells are recycled through a DebugThemeGridHolder kept as the view tag, so every bind sets both
 * visibilities explicitly.
 */
package com.weldator.themestore.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.themestore.R;
import com.weldator.themestore.StoreSettings;
import com.weldator.themestore.model.Theme;
import com.weldator.themestore.util.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Theme Grid use in ThemeStore
 * 
 */
public final class DebugThemeGridAdapter extends BaseAdapter {

  private Context context;
  // item list
  public List items;

  public DebugThemeGridAdapter(Context context, List themes) {
    items = new ArrayList();
    this.context = context;
    // Filtering happens only here; a later excludeLocked call does not change this list.
    StoreSettings.fillFiltered(items, themes);
  }

  public final int getCount() {
    return items.size();
  }

  public final Object getItem(int position) {
    return items.get(position);
  }

  public final long getItemId(int position) {
    // Ids are positions, so they shift when the list changes.
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    DebugThemeGridHolder holder;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.gridview_item, null);
      holder = new DebugThemeGridHolder(this);
      holder.thumbnail = (ImageView) (convertView.findViewById(R.id.thumbnail));
      holder.title = (TextView) (convertView.findViewById(R.id.title));
      holder.appliedIcon = (ImageView) (convertView.findViewById(R.id.applying_now));
      holder.tagImage = (ImageView) (convertView.findViewById(R.id.tag_iamge));
      convertView.setTag(holder);
    } else {
      holder = (DebugThemeGridHolder) convertView.getTag();
    }
    Theme theme = (Theme) items.get(position);
	// Both branches set visibility because a recycled cell keeps the state of its previous theme.
	if (theme.locked) {
		Log.v("TAG", "   00000000000000000000000");
		holder.tagImage.setVisibility(View.VISIBLE);

	} else {
		holder.tagImage.setVisibility(View.GONE);
	}
	// With nothing stored, the default is this app's own package name, so only a theme with that
	// package shows as applied.
	holder.appliedIcon.setVisibility(PreferenceManager.getDefaultSharedPreferences(context)
		.getString("applying_now", context.getPackageName()).equals(theme.packageName) ? View.VISIBLE : View.GONE);
    holder.title.setText(theme.title);
    ThemeUtils.getInstance();
    ThemeUtils.displayImage(holder.thumbnail, theme.thumbnailUrl);
    return convertView;
  }
}
