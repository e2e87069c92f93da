package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;

/**
 * One row of the search results. Types: 0 web search, 1 wiki, 2 contact (target: contact id),
 * 3 app (target: its AppItem), 4 message thread (target: thread id), 5 music file (target: path).
 * For the web rows the target is the typed text.
 */
final class SearchResult {
    final int type;
    final Object target;
    final String title;
    final Bitmap icon;
    /** Set when the row's info was asked for instead of opening the app. */
    boolean infoPending;
    /** Set by the row's locate button: the app is shown where it sits instead of launched. */
    boolean locationPending;

    SearchResult(int type, Object target, String title, Bitmap icon) {
        this.type = type;
        this.target = target;
        this.title = title;
        this.icon = icon;
    }
}
