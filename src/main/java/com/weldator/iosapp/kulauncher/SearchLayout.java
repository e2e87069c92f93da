package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/** The searcher's body: the search field with the results list under it (hidden until a search finishes). */
final class SearchLayout extends LinearLayout {
    /** True while the searcher is shown. */
    boolean expanded;
    final SearchInput input;
    final SearchResultList searchResults;

    SearchLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        EditText field = new EditText(context);
        field.setSingleLine(true);
        field.setHint(R.string.search_hint);
        field.setTextColor(getResources().getColor(R.color.search_text));
        field.setHintTextColor(getResources().getColor(R.color.search_hint));
        addView(field, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        input = new SearchInput(field);
        searchResults = new SearchResultList(context);
        searchResults.setVisibility(GONE);
        addView(searchResults, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
    }
}
