package com.weldator.iosapp.kulauncher;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.List;
import java.util.Vector;

/**
 * The searcher that a pull on the home screen shows. It can be shown only while allowed (not
 * while a folder is open). ScrollGestureListener decides per touch whether a vertical drag is
 * taken; pulling the searcher up closes it.
 */
public class ShowSearcherScrollView extends FrameLayout {
    final Home host;
    boolean canShowSearcher = true;

    /** 0 undecided, 1 horizontal, 2 vertical down, 3 vertical up. */
    int touchState;
    int lastMotionX;
    int lastMotionY;
    float downX;
    float downY;
    boolean forceIntercept;
    boolean intercepting;
    VelocityTracker velocityTracker;
    final Scroller scroller;
    final GestureDetector gestureDetector;

    public ShowSearcherScrollView(Home home) {
        super(home);
        this.host = home;
        scroller = new Scroller(home);
        gestureDetector = new GestureDetector(home, new ScrollGestureListener(this));
        setBackgroundColor(getResources().getColor(R.color.search_background));
    }

    public final void setCanShowSearcher(boolean canShow) {
        this.canShowSearcher = canShow;
    }

    /** Shows the searcher (app state 7) when allowed, with the apps of the pages, dock and folders to search. */
    public final void show() {
        if (this.canShowSearcher) {
            this.host.appState = 7;
            setTranslationY(0);
            setVisibility(VISIBLE);
            host.searchIndex = indexApps();
            host.searchLayout.expanded = true;
            host.searchInput.editText.requestFocus();
        }
    }

    /** Hides the searcher; the emptied search field clears the results. */
    public final void close() {
        host.searchLayout.expanded = false;
        host.searchInput.setText("");
        host.searchInput.dismiss();
        setVisibility(GONE);
        if (host.appState == 7) {
            host.appState = 0;
        }
    }

    /** The results cover the pages fully (intense) or let them show through. */
    final void setIntenseModeEnabled(boolean intense) {
        setBackgroundColor(getResources().getColor(intense ? R.color.search_background_intense : R.color.search_background));
    }

    private Vector indexApps() {
        Vector apps = new Vector();
        addApps(apps, host.dockBar.icons);
        for (int i = 1; i <= host.getLastPageIndex(); i++) {
            addApps(apps, host.getPage(i).getIcons());
        }
        return apps;
    }

    private static void addApps(Vector apps, List icons) {
        for (int i = 0; i < icons.size(); i++) {
            Object item = icons.get(i);
            if (item instanceof FolderItem) {
                addApps(apps, ((FolderItem) item).getItems());
            } else if (item != null) {
                apps.add(item);
            }
        }
    }

    final void enterGestures() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    final void startDrag() {
        scroller.forceFinished(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return intercepting;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        float moved = ev.getY() - downY;
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_MOVE && touchState == 3) {
            setTranslationY(Math.min(0, moved));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (touchState == 3 && -moved > getHeight() / 4) {
                close();
            } else {
                setTranslationY(0);
            }
            touchState = 0;
            intercepting = false;
        }
        return true;
    }
}
