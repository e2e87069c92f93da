/*
 * Draws a centred row of dock icons beneath a row of page dots and turns a tap into a launch
 * through home.folderController. The icons vector may hold null free slots; methods that change it
 * redraw through refresh. notifyDockChanged writes each icon's index to the model, and
 * updateLayout closes up the gaps. Layout sizes come from home.layoutConfig, and drawing gives way
 * to an animated item or an open dock folder, which are drawn elsewhere.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

/**
 * The dock under the pages: a row of up to dockCapacity icons, centred, with the page indicator
 * dots above it. A tap on an icon launches it.
 */
public class DockBar extends View {
    // Built-in kinds (AppItem.builtInKind) the first layout puts in the dock: phone, messaging, browser.
    private static final int[] DOCK_KINDS = { 1, 2, 4 };

    /**
     * Source of layoutConfig, model, iconSource and folderController; none of these is owned here.
     */
    final Home home;
    /**
     * May contain null free slots, which getIndexNull finds and updateLayout removes.
     */
    public final Vector icons = new Vector();
    /**
     * -1 means no icon is pressed; onTouchEvent sets it on down and clears it on up or cancel.
     */
    int selectedIndex = -1;
    /**
     * While dockFolderOpen is set, the icon at this index is not drawn.
     */
    int pendingIndex = -1;
    boolean dockFolderOpen, dockClosing, refreshPending;
    AppItem animatingItem;
    DrawContext effectLayer;
    int currentPage;
    int pageCount;
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint;

    public DockBar(Home home) {
        super(home);
        this.home = home;
        // The lighting filter multiplies each colour channel by 0x99/0xFF, about 60%, so a pressed
        // icon is drawn darker.
        selectedPaint.setColorFilter(new LightingColorFilter(0xFF999999, 0));
    }

    /**
     * First launch: moves the apps of the dock kinds (phone, messaging, browser) from apps into
     * the dock slots, then fills the free slots with the first other apps. Pinned entries keep
     * their page cell.
     */
    public static void fillDockIcons(Vector apps, AppItem[] dock, AppRegistry registry) {
        int n = 0;
        // Takes at most one app per kind, the first in apps order. With apps [A(kind 4), B, C(kind
        // 1), D] and four slots, the dock becomes C, A, then B and D.
        for (int k = 0; k < DOCK_KINDS.length && n < dock.length; k++) {
            for (int i = 0; i < apps.size(); i++) {
                AppItem item = (AppItem) apps.get(i);
                if (item != null && !(item instanceof ActionItem) && item.builtInKind == DOCK_KINDS[k]) {
                    dock[n++] = item;
                    // Removing the app from apps stops the second pass from taking it again.
                    apps.remove(i);
                    break;
                }
            }
        }
        for (int i = 0; i < apps.size() && n < dock.length; ) {
            AppItem item = (AppItem) apps.get(i);
            // Pinned entries are skipped only here, so an app of a dock kind goes into the dock
            // even when pinned; with B pinned in the example above, D takes the third slot.
            if (item != null && !(item instanceof ActionItem) && !registry.isPinned(item.getPackageName(), item.getClassName())) {
                dock[n++] = item;
                // The index is not advanced after a removal, because the later apps shift down
                // into slot i.
                apps.remove(i);
            } else {
                i++;
            }
        }
    }

    /** Stores the dock order in the model and redraws. */
    static void notifyDockChanged(DockBar dock) {
        for (int i = 0; i < dock.icons.size(); i++) {
            AppItem item = (AppItem) dock.icons.get(i);
            if (item != null) {
                // The stored position is the index in icons, so a null slot still counts and later
                // icons keep their gap.
                dock.home.model.setItemPosition(item, i);
            }
        }
        dock.refresh();
    }

    static void refreshDock(DockBar dock) {
        dock.updateLayout();
        dock.refresh();
    }

    /** Builds the missing icon bitmaps of the dock, then redraws it. */
    static void reloadItems(DockBar dock) {
        for (int i = 0; i < dock.icons.size(); i++) {
            AppItem item = (AppItem) dock.icons.get(i);
            if (item != null && item.bitmap == null) {
                // Only icons without a bitmap are submitted; the redraw below follows at once.
                IconRenderer.submitIconTask(item);
            }
        }
        dock.refresh();
    }

    public void setIcons(AppItem[] items) {
        icons.clear();
        // Null entries are dropped, so the row closes up and the order follows the array.
        for (AppItem item : items) {
            if (item != null) {
                icons.add(item);
            }
        }
        refresh();
    }

    public void setPages(int count) {
        pageCount = count;
        postInvalidate();
    }

    public void setCurrentPage(int index) {
        currentPage = index;
        postInvalidate();
    }

    public int getCount() {
        return icons.size();
    }

    public AppItem getIcon(int index) {
        // Out-of-range indexes give null rather than an exception.
        return index >= 0 && index < icons.size() ? (AppItem) icons.get(index) : null;
    }

    public int indexOf(AppItem item) {
        return item == null ? -1 : icons.indexOf(item);
    }

    public int getIndexNull() {
        // -1 when there is no free slot.
        return icons.indexOf(null);
    }

    public FolderItem findFolder(long id) {
        for (int i = 0; i < icons.size(); i++) {
            Object item = icons.get(i);
            // Returns the first folder with that id, or null.
            if (item instanceof FolderItem && ((FolderItem) item).folderId == id) {
                return (FolderItem) item;
            }
        }
        return null;
    }

    /** Swaps in the rebuilt item for the icon of the same component, here or in a folder. */
    public boolean change(AppItem item) {
        for (int i = 0; i < icons.size(); i++) {
            AppItem icon = (AppItem) icons.get(i);
            if (icon instanceof FolderItem) {
                // A folder that takes the item rebuilds its preview; the search stops at the first
                // match.
                if (((FolderItem) icon).replaceItem(item, effectLayer)) {
                    ((FolderItem) icon).buildPreview(home.layoutConfig);
                    refresh();
                    return true;
                }
            } else if (icon != null && icon.equals(item)) {
                icons.set(i, item);
                refresh();
                return true;
            }
        }
        return false;
    }

    public boolean removeIcon(AppItem item) {
        // Removes only the first occurrence and redraws only when something was removed.
        boolean removed = icons.remove(item);
        if (removed) {
            refresh();
        }
        return removed;
    }

    /** Removes the icons of the package from the dock and its folders; empty folders go too. */
    public void removePackage(String packageName, LauncherModel model) {
        // Walks backwards so that removing entry i does not shift the entries still to be visited.
        for (int i = icons.size() - 1; i >= 0; i--) {
            AppItem item = (AppItem) icons.get(i);
            if (item instanceof FolderItem) {
                FolderItem folder = (FolderItem) item;
                if (folder.removeItemsNamed(packageName, effectLayer)) {
                    // A folder emptied by the removal leaves both the dock and the model; one with
                    // items left keeps its place with a new preview.
                    if (folder.getCount() == 0) {
                        icons.remove(i);
                        model.removeFolder(folder);
                    } else {
                        folder.buildPreview(home.layoutConfig);
                    }
                }
            } else if (item != null && packageName.equals(item.getPackageName())) {
                icons.remove(i);
            }
        }
        refresh();
    }

    public void selectItem(int index) {
        selectedIndex = index;
        postInvalidate();
    }

    public void clearHighlight() {
        selectedIndex = -1;
        postInvalidate();
    }

    public void refresh() {
        // postInvalidate can be called off the UI thread, so model callbacks can call refresh
        // directly.
        refreshPending = false;
        postInvalidate();
    }

    public void show() {
        setVisibility(View.VISIBLE);
        refresh();
    }

    /** Drops free slots left by removed icons, so the icons close up. */
    public void updateLayout() {
        // Vector.remove(null) removes one null and returns true each time, so the loop ends once
        // no null is left.
        while (icons.remove(null)) {
        }
    }

    /** Fades the dock out when it is shown, in otherwise. */
    public void startFade(int duration, int delay) {
        // An alpha above 0.5 counts as shown, so a call made mid-fade reverses toward whichever
        // end is farther.
        float target = getAlpha() > 0.5f ? 0f : 1f;
        animate().alpha(target).setDuration(duration).setStartDelay(delay).start();
    }

    private int indicatorHeight() {
        return home.layoutConfig.dipToPixels(16);
    }

    private int slotLeft(int index) {
        CellInfo lc = home.layoutConfig;
        // Centres the row: width 1080, three icons and cellWidth 270 give (1080-810)/2 = 135, so
        // slot 1 starts at 405.
        return (getWidth() - icons.size() * lc.cellWidth) / 2 + index * lc.cellWidth;
    }

    /** Top-left corner of the icon's cell, relative to the dock's parent. */
    public Point getIconPosition(int index) {
        return new Point(getLeft() + slotLeft(index), getTop() + indicatorHeight());
    }

    private int indexAt(float x, float y) {
        CellInfo lc = home.layoutConfig;
        // Touches on the indicator strip, or on an empty dock, hit nothing.
        if (y < indicatorHeight() || icons.isEmpty()) {
            return -1;
        }
        int dx = (int) x - slotLeft(0);
        if (dx < 0 || dx >= icons.size() * lc.cellWidth) {
            return -1;
        }
        // In the example above, x = 500 gives dx = 365 and index 1; a null slot gives -1.
        int index = dx / lc.cellWidth;
        return icons.get(index) == null ? -1 : index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = indexAt(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectItem(index);
                // Returning false for a miss leaves the gesture unclaimed, so this view gets no
                // later events of that gesture.
                return index >= 0;
            case MotionEvent.ACTION_UP:
                // Saved first, because clearHighlight resets selectedIndex.
                int selected = selectedIndex;
                clearHighlight();
                // Launches only when the finger lifts over the same icon it pressed.
                if (selected >= 0 && selected == index) {
                    home.folderController.launchItem(getIcon(index), index, true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearHighlight();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CellInfo lc = home.layoutConfig;
        if (lc == null) {
            return;
        }
        // Page indicator: one dot per page, the current one brighter.
        int radius = lc.dipToPixels(3);
        int gap = lc.dipToPixels(12);
        // Centres the dots: three pages, a gap of 36 and width 1080 give 504, 540 and 576; with no
        // pages none are drawn.
        int x = (getWidth() - (pageCount - 1) * gap) / 2;
        for (int i = 0; i < pageCount; i++) {
            dotPaint.setColor(i == currentPage ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x + i * gap, indicatorHeight() / 2, radius, dotPaint);
        }
        if (textPaint == null) {
            // Made lazily so that the current icon-source style is used; resetTextPaint drops it
            // after a style change.
            textPaint = new Paint(home.iconSource.getStyle());
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        for (int i = 0; i < icons.size(); i++) {
            AppItem item = (AppItem) icons.get(i);
            // The animated item and an open dock folder are drawn elsewhere.
            if (item == null || item == animatingItem || (dockFolderOpen && i == pendingIndex)) {
                continue;
            }
            int left = slotLeft(i);
            int top = indicatorHeight();
            // The pressed icon is drawn with the darkening filter.
            Paint paint = i == selectedIndex ? selectedPaint : iconPaint;
            item.drawIcon(lc, home.iconSource, canvas, left + lc.iconLeft, top + lc.iconTop, paint, textPaint, 0, !(item instanceof FolderItem));
            // Action items draw their own title.
            if (item.title != null && !(item instanceof ActionItem)) {
                item.drawTitle(lc, home.iconSource, textPaint, canvas, left, top, paint);
            }
        }
    }

    /** The label paint is made again from the icon source's style on the next draw. */
    public void resetTextPaint() {
        textPaint = null;
    }
}
