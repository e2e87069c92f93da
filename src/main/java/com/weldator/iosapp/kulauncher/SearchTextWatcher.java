/*
 * Debounces search input. Each edit that changes the normalized keyword cancels any pending delay
 * and any running SearchTask, then either clears and hides the results for an empty keyword or
 * schedules a SearchDelayRunnable after 250 ms.
 */
package com.weldator.iosapp.kulauncher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    
    final Home home;
    SearchTextWatcher(Home owner) {
        home = owner;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // The text is read from home.searchInput, not from the Editable passed in.
        String text = home.searchInput.getText();
        String keyword = Home.normalizeKeyword(text);
        // An edit whose normalized keyword matches the one already shown leaves any pending or
        // running search untouched.
        if (!keyword.equals(home.searchResults.getKeyWord())) {
            if (home.searchDelayTask != null) {
                home.searchDelayTask.cancel();
                home.searchDelayTask = null;
            }
            
            if (home.searchTask != null) {
                home.searchTask.cancel(false);
                home.searchTask = null;
            }
            
            // An empty keyword resets the results keyword to "", hides and clears the list and
            // turns intense mode off, without starting a search.
            if (keyword.length() == 0) {
                SearchLayout layout = home.searchLayout;
                layout.searchResults.setKeyWord("");
                layout.searchResults.setVisibility(View.GONE);
                layout.searchResults.clearResults();
                home.searcherView.setIntenseModeEnabled(false);
            } else {
                // Only the latest edit survives: each new delay replaces the one canceled above,
                // so a search starts only after 250 ms without a keyword change.
                home.searchDelayTask = new DelayedTask(home.handler, 250, 
                        new SearchDelayRunnable(this, text, keyword));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // ignored
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // ignored
        
    }

}
