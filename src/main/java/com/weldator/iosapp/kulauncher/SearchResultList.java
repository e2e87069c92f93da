package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of search results under the search field, with the keyword they were found for. A tap
 * on a row, or on an app row's locate button, goes to the SearchItemSelectedListener; it is not
 * the list's selection listener, since a moved selection must not launch anything.
 */
final class SearchResultList extends ListView {
    private String keyWord = "";
    final List<SearchResult> results = new ArrayList<SearchResult>();
    final SearchResultAdapter adapter;
    SearchItemSelectedListener itemListener;

    SearchResultList(Context context) {
        super(context);
        adapter = new SearchResultAdapter(this);
        setAdapter(adapter);
        setOnItemClickListener(new SearchItemClickListener(this));
    }

    String getKeyWord() {
        return keyWord;
    }

    void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    SearchResult getResult(int position) {
        return results.get(position);
    }

    void setResults(List<SearchResult> found) {
        results.clear();
        results.addAll(found);
        adapter.notifyDataSetChanged();
    }

    void clearResults() {
        results.clear();
        adapter.notifyDataSetChanged();
    }
}
