/*
 * Keeps a folder's children as AppItems, each with folderRank = page * 10 + slot and nine slots
 * per page, so rank r belongs at dense index r / 10 * 9 + r % 10. insertItem and calcPageWidth
 * scan for the first child that breaks that mapping. insertItemAtRank, setItemAt and replaceItemAt
 * place items by rank or index, and removeItemsNamed and reindexRanks renumber ranks after
 * removals. buildPreview draws all children into the inherited bitmap as side-by-side square
 * pages, which drawIcon and drawPreview later crop to one page moved by scrollOffset. Null entries
 * may sit in the list; most loops skip them and compact drops them.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.weldator.common.BitmapUtils;
import com.weldator.iosapp.kulauncher.animation.ClockItem;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Folder item whose children sit in a Vector ordered by rank (page * 10 + slot, slots 0..8). Most
 * accessors lock the vector itself.
 */
public final class FolderItem extends AppItem
{
    /**
     * Holds raw AppItem entries and may contain nulls: setItemAt pads with them, while compact and
     * removeItemsNamed remove them.
     */
    Vector children = new Vector();
    public boolean expanded = false;
    /**
     * Stays -1 until assigned; equals and hashCode go by it, so two folders that both still have
     * -1 compare equal.
     */
    public long folderId = -1;
    public int pageInView = 0;
    /**
     * Pixel offset into the preview strip where drawPreview starts its window. Example: with
     * 140-pixel pages, 140 shows the second page.
     */
    public int scrollOffset = 0;

    public FolderItem() {frozen = true;}

    /** Top-left position of the preview slot with the given index in a 3x3 grid. */
    public static Point getIconPosition(CellInfo cell, int index)
    {
        Point point = new Point();
        // Example: index 5 with iconSize 40, gap 10 and padding 6 gives row 1 and col 2, so x = 2
        // * 50 + 6 = 106 and y = 50 + 6 = 56.
        int row = index / 3;
        int col = index % 3;
        int step = cell.iconSize + cell.iconGap;
        point.x = col * step + cell.padding;
        point.y = row * step + cell.padding;
        return point;
    }

    /**
     * Appends the item as it is and leaves its folderRank untouched, unlike insertItem, which
     * assigns one.
     */
    public final void addItem(AppItem app)
    {
        synchronized (this.children) {
            this.children.add(app);
        }
    }
    
    
    /**
     * Puts app at the first hole in the rank sequence, or after the last rank. Returns the
     * assigned rank. A null app is appended as a null entry and -1 is returned.
     */
    public final int insertItem(AppItem app) {
        if (app != null) {
            synchronized (this.children)
            {
                int lastIndex = 0;
                int lastRank = 0;

                // A rank is page * 10 + slot; stop at the first item whose rank does not match its list index.
                for (lastIndex = 0; lastIndex < this.children.size(); ++lastIndex) {
                    AppItem checkApp = (AppItem)this.children.get(lastIndex);
                    if (checkApp != null) {
                        // Maps a rank to its dense index. Example: rank 12 is page 1, slot 2, so
                        // index 1 * 9 + 2 = 11.
                        if (lastIndex != (checkApp.folderRank / 10 * 9) + (checkApp.folderRank % 10)) {
                            break;
                        }
                        // A null entry still uses up an index without being checked, so the next
                        // item is compared with the index after it.
                        lastRank = checkApp.folderRank;
                    }
                }

                // A break left a hole. Example: ranks 0,1,3 stop at index 2 with lastRank 1, so
                // the app gets rank 2 at index 2 and rank 3 moves to index 3.
                if (lastIndex != this.children.size()) {
                    // Grows the list by duplicating its last element, then shifts everything from
                    // lastIndex one place right to open a slot.
                    this.children.add(this.children.get(this.children.size() - 1));
                    for (int i = this.children.size() - 1; i > lastIndex; --i) {
                        this.children.set(i, this.children.get(i - 1));
                    }

                    // Slot 8 is the last slot on a page, so the next rank moves to slot 0 of the
                    // next page. Example: lastRank 18 gives 20.
                    app.folderRank = ((lastRank % 10) == 8) ? lastRank + 2 : lastRank + 1;
                    this.children.set(lastIndex, app);
                }
                else {
                    // An empty folder starts at rank 0; otherwise the same slot-8 rollover as
                    // above applies to the appended item.
                    if (this.children.size() == 0) {
                        app.folderRank = 0;
                    }
                    else if ((lastRank % 10) == 8) {
                        app.folderRank = lastRank + 2;
                    }
                    else {
                        app.folderRank = lastRank + 1;
                    }

                    this.children.add(app);
                }

                return app.folderRank;
            }
        }
        else {
            this.addItem(app);
            return -1;
        }
    }
    
    
    /**
     * Replaces only the first child equal to app, after releasing that child's bitmaps and its
     * hold in the draw context.
     */
    public final boolean replaceItem(AppItem app, DrawContext context) {
        synchronized (this.children)
        {
            for (int index = 0; index < this.children.size(); ++index) {
                AppItem child = (AppItem)this.children.get(index);
                if (child != null && child.equals(app)) {
                    child.clearBitmaps();
                    context.releaseFrom(child);
                    // The new app keeps whatever folderRank it already has; the old child's rank
                    // is not copied over.
                    this.children.set(index, app);
                    return true;
                }
            }

            return false;
        }
    }
    
    
    /**
     * Linear scan using each child's equals under the vector lock; null entries are skipped and
     * never match.
     */
    public final boolean containsItem(AppItem item) {
        synchronized (this.children)
        {
            for (int i = 0; i < this.children.size(); ++i)
            {
                if ((this.children.get(i) != null) && this.children.get(i).equals(item)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Releases every child's bitmaps and also empties the child list.
     */
    public final void clearBitmaps()
    {
        synchronized(this.children)
        {
            for (int index = 0; index < this.children.size(); ++index) {
                if (this.children.get(index) != null)
                    ((AppItem)this.children.get(index)).clearBitmaps();
            }
            this.children.clear();
            super.clearBitmaps();
        }
    }

    /**
     * Draws the folder background, then the preview strip, then the title if requested. A null iconPaint
     * makes this set anti-aliasing on the shared AppItem.defaultPaint.
     */
    public final void drawIcon(CellInfo cell, IconSource source, Canvas canvas, int x, int y, Paint iconPaint, Paint textPaint, int mode, boolean drawLabel)
    {
        if (iconPaint == null)
            iconPaint = AppItem.defaultPaint;
        iconPaint.setAntiAlias(true);
        // The inherited drawFilter stays set on the canvas until drawPreview replaces it with its
        // own filter.
        canvas.setDrawFilter(drawFilter);
        // source supplies the folder background, and the preview is then drawn over it at the same
        // x and y plus padding.
        canvas.drawBitmap(source.getBitmap(), x, y, iconPaint);
        this.drawPreview(cell, canvas, x, y, iconPaint);
        if (drawLabel)
            this.drawTitle(cell, source, textPaint, canvas, x, y, iconPaint);
    }
    
    
    /**
     * Draws one page-wide window of the strip that buildPreview fills, inset by padding. It draws
     * nothing while that bitmap is null, but the canvas filter is still changed.
     */
    public final void drawPreview(CellInfo cell, Canvas canvas, int x, int y, Paint paint) {
        // Width of one preview page: three icons and two gaps. Example: iconSize 40 and gap 10
        // give 140.
        int w = (cell.iconSize * 3) + (2 * cell.iconGap);
        // A null paint falls back to the shared defaultPaint, and the anti-alias flag set next
        // then stays on for every other user of it.
        if (paint == null) paint = defaultPaint;
        paint.setAntiAlias(true);
        // Flag value 3 is Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        if (bitmap != null)
        {
            Rect src;          
            Rect dest = new Rect();
            int margin = cell.padding;
            // previewHeight crops the strip vertically. Example: a strip 140 pixels tall with
            // previewHeight 100 takes the first branch.
            int bottom = cell.previewHeight;
            // Both branches draw a one-page window cropped to previewHeight. Only this branch
            // moves the window right by scrollOffset to show a later page.
            if (bitmap.getHeight() > bottom || this.scrollOffset != 0) {
                // Example: scrollOffset 140 with w 140 reads columns 140 to 280, which is the
                // second preview page.
                src = new Rect(this.scrollOffset, 0, w + this.scrollOffset, bottom);
                dest.left = x + margin;
                dest.top = y + margin;
                // dest has the same size as src, so the preview is copied without scaling.
                dest.right = dest.left + src.width();
                dest.bottom = dest.top + src.height();
                canvas.drawBitmap(bitmap, src, dest, paint);
            }
            else {
                src = new Rect(0, 0, w, bottom);
                dest.left = x + margin;
                dest.top = y + margin;
                dest.right = dest.left + src.width();
                dest.bottom = dest.top + src.height();
                canvas.drawBitmap(bitmap, src, dest, paint);
            }
        }
    }
    
    
    public final int hashCode() {
        // Folds the 64-bit id into 32 bits in the same way as Long.hashCode; the children do not
        // take part.
        return (int) (this.folderId ^ (this.folderId >>> 32));
    }

    /**
     * Two folders are equal when their folderId matches. Any other AppItem equals this folder when
     * it equals one of the children.
     */
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // A FolderItem with a different id falls through to the child check below, because it is
        // also an AppItem.
        if (o instanceof FolderItem && this.folderId == ((FolderItem)o).folderId) {
            return true;
        }
        else if (o instanceof AppItem) {
            synchronized (this.children)
            {
                for (int index = 0; index < this.children.size(); ++index)
                {
                    AppItem child = (AppItem)this.children.get(index);
                    if (child != null && child.equals(o)) {
                        return true;
                    }
                }
                
                return false;
            }
        }
        else {
            return false;
        }
    }
    
    
    /**
     * Returns the first child whose package and class names match entries 0 and 1 of packageClass,
     * or null.
     */
    public final synchronized AppItem findItem(Object[] packageClass) {
        synchronized (this.children) {
            
            Iterator iter = this.children.iterator();

            while (iter.hasNext())
            {
                AppItem child = (AppItem)iter.next();
                if (child != null)
                {
                    // Entries 0 and 1 must be non-null, since equals is called on them directly.
                    if (packageClass[0].equals(child.getPackageName()) && packageClass[1].equals(child.getClassName())) {
                        return child;
                    }
                }
            }
            return null;
        }
    }

    /**
     * A folder has no class name, and getPackageName below likewise returns null.
     */
    public final String getClassName() {return null;}

    public final int getCount()
    {
        synchronized(this.children)
        {
            return this.children.size();
        }
    }

    /**
     * index is a list position, not a rank, and the result may be a null placeholder.
     */
    public final AppItem getItem(int index)
    {
        synchronized(this.children)
        {
            return (AppItem)this.children.get(index);
        }
    }
    
    /**
     * Returns the backing vector itself. The lock is released as soon as this method returns.
     */
    public final List getItems()
    {
        synchronized(this.children)
        {
            return this.children;
        }
    }
    
    /**
     * Counts whole pages from the run of ranks that match their index. Example: ranks 0..8 give
     * lastRank 8 and, with slot 8 filled, 1 page. Ranks 0..12 also give 1 page.
     */
    public final int calcPageWidth(CellInfo spec)
    {
        int lastIndex;
        int lastRank = 0;

        synchronized (this.children) {
            for (lastIndex = 0; lastIndex < this.children.size(); ++lastIndex) 
            {
                AppItem child = (AppItem)this.children.get(lastIndex);
                if ((child != null)) {
                    if (lastIndex != (child.folderRank / 10 * 9) + (child.folderRank % 10)) {
                        break;
                    }
                    lastRank = child.folderRank;
                }
            }
        }

        // Pages before lastRank's page always count; that page counts only when every entry
        // matched and slot 8 is filled. Example: ranks 0..4 give 0 pages.
        int pages = lastRank / 10;
        if (lastIndex == this.children.size() && (lastRank % 10) == 8) {
            pages += 1;
        }

        // Example: iconSize 40 and gap 10 give 140 pixels per page, so 2 pages return 280.
        return pages * (int)(spec.iconSize * 3.0f + spec.iconGap * 2.0f);
    }

    public final String getPackageName() {
        return null;
    }

    /**
     * The plain title is used when the label is not ellipsized. Otherwise the soft-cached title is
     * used, or it is read from the folder store and cached. With no Home, this returns null
     * without caching.
     */
    public final String getCachedTitle() {
        String title = null;
        if (!this.labelEllipsized) {
            title = this.title.toString();
        }
        else if (this.titleCache != null && this.titleCache.get() != null) {
            title = (String)(this.titleCache.get());
        }
        else {
            
            // Application.appContext is cast to the launcher's Application class to reach the Home
            // and its model.
            Home home = ((Application) Application.appContext).getHome();
            if (home == null) {
                return null;
            }
            FolderInfo folderInfo = home.model.findFolder(this.folderId);
            title = (folderInfo != null) ? folderInfo.title : null;
            // A missing folder caches a null title, which reads as a miss on the next call and
            // triggers the lookup again.
            this.titleCache = new SoftReference(title);
        }

        return title;
    }
    
    /**
     * Pads with nulls up to index. If that slot is taken, the item goes in just after it and later
     * items shift right instead of being overwritten.
     */
    public final void setItemAt(int index, AppItem item)
    {
        synchronized (this.children)
        {
            while (index >= this.children.size()) {
                this.children.add(null);
            }
            
            // Example: with 3 entries and index 1 taken, the item goes to index 2 and the old
            // entry at 2 moves to 3. folderRank is not changed here.
            if (this.children.get(index) != null) {
                this.children.insertElementAt(item, index + 1);
            }
            else {
                this.children.set(index, item);
            }
        }
    }


    /**
     * Bumps by one the rank of each item on y's page whose rank is at least y, then inserts child
     * after the last item ranked below y. Example: ranks 12,13,14,20 with y 13 become 12,14,15,20
     * and child goes to index 1. Child's own folderRank is not changed.
     */
    public final void insertItemAtRank(int y, AppItem child)
    {
        int lastIndex;

        synchronized (this.children)
        {
            lastIndex = 0;

            for (int index = 0; index < this.children.size(); ++index) {
                if (this.children.get(index) == null)
                    continue;
                // Any item ranked below y, on this or an earlier page, moves the insertion point
                // past itself.
                if (((AppItem)this.children.get(index)).folderRank < y) {
                    lastIndex = index + 1;
                }
                else if (((AppItem)this.children.get(index)).folderRank >= y) {
                    // Only items on y's page are shifted. The first item on a later page ends the
                    // scan, which relies on the list being in rank order.
                    if ((((AppItem)this.children.get(index)).folderRank / 10) == (y / 10)) {
                        ((AppItem)this.children.get(index)).folderRank += 1;
                    }
                    else {
                        break;
                    }
                }
            }

            if (lastIndex == this.children.size()) {
                this.children.add(child);
            }
            else {
                this.children.insertElementAt(child, lastIndex);
            }
        }
    }
    
    /**
     * Renders every child icon into a horizontal strip with one 3x3 preview page per folder page.
     */
    public final void buildPreview(CellInfo cellInfo)
    {
        synchronized (this.children)
        {
            float iconSize = cellInfo.iconSize;
            float spacing = cellInfo.iconGap;
            int bottom = 0;
            for (int i = 0; i < this.children.size(); ++i) {
                AppItem item = (AppItem)this.children.get(i);
                if ((item != null) && (item.folderRank > 0) && (item.folderRank > bottom)) {
                    bottom = item.folderRank;
                }
            }

            // One extra page is reserved once the last page reaches slot 8. Example: bottom 8
            // gives (10 / 10) + 1 = 2 pages, bottom 7 gives 1.
            int screenNum = (bottom + 2) / 10 + 1;
            // Width of one square preview page: three icons and two gaps. The strip width is this
            // times screenNum.
            int pageWidth = (int)((iconSize * 3) + (spacing * 2));
            int width = pageWidth * screenNum;
           
            // Each page is as tall as it is wide, so the whole strip is pageWidth high.
            int height = pageWidth;
            // ARGB_4444 uses half the memory of ARGB_8888, at lower color depth.
            bitmap = BitmapUtils.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            
            // lastpos starts at 0, so a first item at rank 5 is drawn in slot 1. An item at rank
            // 12 after rank 5 is on a new page and keeps slot 2.
            int lastpos = 0;
            for (int i = 0; i < this.children.size(); ++i) {
                AppItem item = (AppItem)this.children.get(i);
                if (item != null) {

                    // Close gaps within a page by placing the item right after the previous one.
                    int pos = item.folderRank;
                    // Only applies on the same page, when the previous slot is below 8 and pos is
                    // not 0. Example: previous 3 and pos 6 draw at 4.
                    if ((pos / 10 == lastpos / 10) && (lastpos % 10) < 8 && pos != 0) {
                        pos = lastpos + 1;
                    }
                    
                    // Here row is the page number, so pages are laid side by side along x.
                    int row = (pos / 10);
                    int col = (pos % 10);
                    
                    // Example: iconSize 40, gap 10, pos 14 gives page 1, col 4, so x = 140 + 50 =
                    // 190 and y = 50.
                    float xf = row * pageWidth + ((col % 3) * (iconSize + spacing));
                    float yf = ((col / 3) * (iconSize + spacing));
                    lastpos = pos;

                    if ((item != null) && (item.bitmap != null)) {
                        // The cell-sized source area is scaled down into an iconSize square.
                        Rect src = new Rect(0, 0, cellInfo.cellWidth, cellInfo.cellHeight);
                        RectF dst = new RectF(xf, yf, xf + iconSize, yf + iconSize);
                        if (item instanceof ClockItem)
                        {
                            ClockItem clock = (ClockItem)item;
                            // The clock is drawn on a copy so its current face is added without
                            // drawing onto the clock's own bitmap. The copy is recycled after use.
                            Bitmap clockCopy = BitmapUtils.createBitmap(clock.bitmap.getWidth(), clock.bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                            Canvas canvasCopy = new Canvas(clockCopy);
                            Paint paintCopy = new Paint();
                            paintCopy.setFilterBitmap(true);
                            // Shifts the icon back to the origin so the cell-sized src rect reads
                            // it from (0, 0).
                            canvasCopy.drawBitmap(clock.bitmap, -cellInfo.iconOffsetX - AppItem.offsetX, -cellInfo.iconOffsetY, paintCopy);
                            clock.drawClockHands(cellInfo, canvasCopy, 0, 0, 255);
                            canvas.drawBitmap(clockCopy, src, dst, paint);
                            clockCopy.recycle();
                        }
                        else
                        {
                            // offsetX adds the class-wide AppItem.offsetX to the cell's icon
                            // offset, the same shift that the clock branch undoes when it draws.
                            int offsetX = cellInfo.iconOffsetX + AppItem.offsetX;
                            int offsetY = cellInfo.iconOffsetY;
                            if (item instanceof ActionItem) {
                                // ActionItem bitmaps are read from the origin without the icon
                                // offset.
                                offsetX = 0;
                                offsetY = 0;
                            }
                            // Moves the cell-sized window onto the icon inside the item's bitmap
                            // before it is scaled into dst.
                            src.offset(offsetX, offsetY);
                            canvas.drawBitmap(item.bitmap, src, dst, paint);
                        }
                    }
                }
            }
        }
    }
    
  
    /**
     * Removes null children and children of packageName. It then re-sorts by rank, renumbers each
     * page's slots from 0, and closes empty pages. This method does not lock the child vector.
     */
    public final boolean removeItemsNamed(String packageName, DrawContext context)
    {
        boolean removed = false;

        // Walks backwards so each removal does not shift indices still to be visited.
        for (int index = this.children.size() - 1; index >= 0; --index)
        {
            AppItem child = (AppItem)this.children.get(index);
            // Null children are removed whatever packageName is; packageName itself must be
            // non-null, since equals is called on it.
            if ((child == null) || packageName.equals(child.getPackageName())) {

                if (child != null) {
                    child.clearBitmaps();
                    context.releaseFrom(child);
                }
                this.children.remove(index);
                removed = true;
            }
        }

        if (removed) {
            // The list is sorted first because the grouping below needs all items of a page to be
            // next to each other.
            Collections.sort(this.children, new RankComparator(this));
            // Collects the current page's items until an item on another page closes the group.
            Vector itemsInRow = new Vector();
            // Starting at -1 makes the first item open a new group; the first reindexRanks call
            // then gets an empty list and does nothing.
            int lastRow = -1;

            for (int i = 0; i < this.children.size(); ++i) {
                AppItem child = (AppItem)this.children.get(i);
                int row = child.folderRank / 10;

                if (row == lastRow) {
                    itemsInRow.add(child);
                }
                else {

                    this.reindexRanks(itemsInRow);
                    itemsInRow.clear();

                    // Shift the following pages down so no empty page remains.
                    if ((row - lastRow) > 1) {
                        for (int j = i; j < this.children.size(); ++j) {
                            ((AppItem)this.children.get(j)).folderRank -= 10 * (row - lastRow - 1);
                        }

                        // Reads the page again after the shift so that lastRow holds the new page
                        // number.
                        row = ((AppItem)this.children.get(i)).folderRank / 10;
                    }

                    lastRow = row;
                    itemsInRow.add(child);
                }
            }

            // The last page's group is renumbered here, because no later page change triggers it
            // inside the loop.
            this.reindexRanks(itemsInRow);
            itemsInRow.clear();

        }

        return removed;
    }

    /**
     * Sorts one page's items and renumbers their slots 0, 1, 2 on the first item's page. Example:
     * ranks 11,14,17 become 10,11,12.
     */
    private void reindexRanks(Vector items) {
        // ReindexComparator sets the order of items within the page before slots are handed out.
        Collections.sort(items, new ReindexComparator(this));

        if (items.size() != 0) {
            int row = ((AppItem) items.get(0)).folderRank / 10;
            for(int index = 0; index < items.size(); ++index) {
                    ((AppItem) items.get(index)).folderRank = row * 10 + index;
            }
        }
    }
      
    /**
     * Drops null entries in place while keeping the order of the rest.
     */
    public final void compact()
    {
        synchronized (this.children)
        {
            int count = 0;

            for(int i = 0; i < this.children.size(); ++i)
            {
                AppItem child = (AppItem)this.children.get(i);
                if (child != null) {
                    // count never gets ahead of i, so each write goes to a slot that has already
                    // been read. Ranks are not changed.
                    this.children.set(count, child);
                    ++count;
                }
            }

            // setSize cuts off the stale tail beyond the last kept entry.
            this.children.setSize(count);
        }
    }

    /**
     * Overwrites in place when index is in range; any larger index appends at the end and does not
     * pad with nulls, unlike setItemAt.
     */
    public final void replaceItemAt(int index, AppItem child)
    {
        synchronized (this.children)
        {
            if (index < this.children.size()) {
                this.children.set(index, child);
            }
            else {
                this.children.add(child);
            }
        }
    }

    public final void setSelected(boolean selected) {
        synchronized (this.children)
        {
            this.selected = selected;
        }
    }

    public final String toString() {
        // A null title adds the text "null", as StringBuilder does for a null String.
        return new StringBuilder().append("Folder: ").append((title != null) ? title.toString() : null).toString();
    }
}
