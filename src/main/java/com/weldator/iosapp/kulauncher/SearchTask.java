package com.weldator.iosapp.kulauncher;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Searches the apps (the index taken when the searcher opened), then the contacts, messages and
 * music of the phone, and lists them with the web search and wiki rows for the typed text.
 */
final class SearchTask extends AsyncTask<Void, Void, List<SearchResult>> {
    final Home home;
    final SearchResultList results;
    final ContentResolver source;
    final Vector index;
    final String text;
    final String keyword;
    DoneListener listener;

    SearchTask(Home home, SearchResultList results, ContentResolver source, Vector index, String text, String keyword) {
        this.home = home;
        this.results = results;
        this.source = source;
        this.index = index;
        this.text = text;
        this.keyword = keyword;
    }

    @Override
    protected List<SearchResult> doInBackground(Void... params) {
        List<SearchResult> found = new ArrayList<SearchResult>();
        for (int i = 0; i < index.size(); i++) {
            AppItem item = (AppItem) index.get(i);
            if (StringMatcher.matchLength(item.getCachedTitle(), keyword) > 0) {
                found.add(new SearchResult(3, item, item.getCachedTitle(), item.bitmap));
            }
        }
        String like = "%" + keyword + "%";
        query(found, 2, ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?", like);
        query(found, 4, Uri.parse("content://sms"), "thread_id", "body", "body LIKE ?", like);
        query(found, 5, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.TITLE + " LIKE ?", like);
        found.add(new SearchResult(0, text, home.getString(R.string.search_web, text), null));
        found.add(new SearchResult(1, text, home.getString(R.string.search_wiki, text), null));
        return found;
    }

    /** Adds a row per match; a provider that is absent or not permitted adds nothing. */
    private void query(List<SearchResult> found, int type, Uri uri, String targetColumn, String titleColumn, String selection, String arg) {
        if (isCancelled()) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = source.query(uri, new String[] {targetColumn, titleColumn}, selection, new String[] {arg}, null);
            while (cursor != null && cursor.moveToNext()) {
                found.add(new SearchResult(type, cursor.getString(0), cursor.getString(1), null));
            }
        } catch (RuntimeException e) {
            // no such provider here, or no permission to read it
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onPostExecute(List<SearchResult> found) {
        results.setKeyWord(keyword);
        results.setResults(found);
        if (listener != null) {
            listener.onDone();
        }
    }
}
