package com.weldator.iosapp.kulauncher;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a result row chooses it, as a selection does. */
final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResultList list;

    SearchItemClickListener(SearchResultList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        list.itemListener.onItemSelected(parent, view, position, id);
    }
}
