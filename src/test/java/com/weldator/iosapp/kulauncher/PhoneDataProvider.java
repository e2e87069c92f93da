/*
 * Answers a query with at most one row, placed in the caller's projection columns. It picks the id
 * and text by the URI's authority and filters them by the first selection argument. Every write
 * method does nothing and returns null or 0.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** Stands in for the phone's contacts ("com.android.contacts"), messages ("sms") and music ("media") in tests: one row each. */
public class PhoneDataProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // The "sms" and "media" authorities each have their own text; any other authority gets the
        // contact text, and the id below is chosen the same way.
        String text = "sms".equals(uri.getAuthority()) ? "Dinner with Anna at eight" : "media".equals(uri.getAuthority()) ? "Anna's song" : "Anna Berg";
        String id = "sms".equals(uri.getAuthority()) ? "12" : "media".equals(uri.getAuthority()) ? "/sdcard/Music/anna.mp3" : "7";
        // A row is added only when the text contains args[0] with its % signs removed, ignoring
        // case; a LIKE pattern such as %word% therefore matches on "word". args must hold at least
        // one element.
        if (text.toLowerCase().contains(args[0].replace("%", "").toLowerCase())) {
            // Each row is {id, text}, so the projection must name exactly two columns in that
            // order.
            cursor.addRow(new Object[] {id, text});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
