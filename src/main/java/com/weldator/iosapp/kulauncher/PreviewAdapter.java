package com.weldator.iosapp.kulauncher;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of one preview-mode panel, each a label in a cell. The selected row (selectedPosition)
 * is highlighted; a row of the "other" panel shows whether its preference is on.
 */
final class PreviewAdapter extends BaseAdapter {
    final Home home;
    final List items;
    int selectedPosition = -1;

    PreviewAdapter(Home home, List items) {
        this.home = home;
        this.items = items;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(home);
        Object item = items.get(position);
        String title = item instanceof PreviewItem ? ((PreviewItem) item).title : ((com.weldator.themestore.model.ThemeInfo) item).name;
        boolean on = position == selectedPosition;
        if (item instanceof PreviewItem && ((PreviewItem) item).key != null) {
            on = Preferences.getBoolean(home, ((PreviewItem) item).key, false);
        }
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(on ? Color.BLACK : Color.WHITE);
        view.setBackgroundColor(on ? Color.WHITE : Color.TRANSPARENT);
        view.setLayoutParams(new ViewGroup.LayoutParams(home.layoutConfig.cellWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
