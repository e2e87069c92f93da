package com.weldator.iosapp.kulauncher;

import android.widget.FrameLayout;

/**
 * The searcher that a pull on the home screen shows. It can be shown only while allowed (not
 * while a folder is open).
 */
public class ShowSearcherScrollView extends FrameLayout {
    final Home home;
    boolean canShowSearcher = true;

    public ShowSearcherScrollView(Home home) {
        super(home);
        this.home = home;
    }

    public final void setCanShowSearcher(boolean canShow) {
        this.canShowSearcher = canShow;
    }

    /** Shows the searcher (app state 7) when allowed. */
    public final void show() {
        if (this.canShowSearcher) {
            this.home.appState = 7;
            setVisibility(VISIBLE);
        }
    }
}
