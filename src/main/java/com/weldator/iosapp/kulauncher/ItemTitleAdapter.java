/*
 * ArrayAdapter inflates or reuses each row, so the layout must be a bare TextView. Its text is
 * then replaced with the item's cached title instead of toString, and every element must be an
 * AppItem.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** Shows launcher items (apps, folders) by their titles in a list. */
final class ItemTitleAdapter extends ArrayAdapter {

    ItemTitleAdapter(Context context, int layout, List items) {
        super(context, layout, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(((AppItem) getItem(position)).getCachedTitle());
        return view;
    }
}
