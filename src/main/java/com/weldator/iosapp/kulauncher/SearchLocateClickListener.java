package com.weldator.iosapp.kulauncher;

import android.view.View;

/** The locate button of an app row: the app is shown where it sits instead of launched. */
final class SearchLocateClickListener implements View.OnClickListener {
    final SearchResultList list;
    final int position;

    SearchLocateClickListener(SearchResultList list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        list.getResult(position).locationPending = true;
        list.itemListener.onItemSelected(list, v, position, position);
    }
}
