package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.weldator.iosapp.kulauncher.animation.ClockItem;

import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One page of the springboard: draws its icons in the CellInfo grid, hit-tests the cells and
 * holds the icon list. A null entry in the list is the free slot (placeholder) of a drag.
 * While jiggling (edit mode) the icons move by the chosen edit-state effect (FloatingEffect) and
 * show a delete badge at their top-left corner.
 */
public class SpringBoardPage extends View {
    final Home home;
    CellInfo layoutConfig;
    IconRenderer iconLoader;
    ViewGroup workspace;
    View folderLayer;
    final Vector icons = new Vector();
    final AtomicReference asyncDraw = new AtomicReference();
    final AtomicReference asyncDrawJiggling = new AtomicReference();
    boolean folderOpenFlag, folderCloseFlag;
    int folderOpeningIndex = -1;
    private int shadowType = 1;
    private int selectedIndex = -1;
    private boolean jiggling, jigglePaused, folderDirty;
    private final HashSet jiggleItems = new HashSet();
    private Paint textPaint;
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap backBuffer;
    private boolean backBufferValid;
    // Set once the missing icon bitmaps were requested; dirty() allows a new request.
    private boolean iconsRequested;
    // Folder open/close: the page icons scale about the folder icon from scaleFrom to scaleTo.
    private long scaleStart;
    private int scaleDuration;
    private float scaleFrom = 1f, scaleTo = 1f;

    public SpringBoardPage(Home home) {
        super(home);
        this.home = home;
        selectedPaint.setColorFilter(new LightingColorFilter(0xFF999999, 0));
    }

    public void init(CellInfo cellInfo, IconRenderer iconLoader, ViewGroup workspace, View folderLayer, int cellWidth, int cellHeight) {
        this.layoutConfig = cellInfo;
        this.iconLoader = iconLoader;
        this.workspace = workspace;
        this.folderLayer = folderLayer;
    }

    public void setShadowType(int type) {
        shadowType = type;
        textPaint = null;
        dirty();
    }

    // ---- contents ----

    public void setIcons(AppItem[] items, boolean redraw) {
        synchronized (icons) {
            icons.clear();
            for (AppItem item : items) {
                if (item != null) {
                    icons.add(item);
                }
            }
        }
        if (redraw) {
            dirty();
        }
        requestMissingIcons();
    }

    public List getIcons() {
        return icons;
    }

    public AppItem getIcon(int index) {
        return index >= 0 && index < icons.size() ? (AppItem) icons.get(index) : null;
    }

    public int getCount() {
        return icons.size();
    }

    public int indexOf(AppItem item) {
        return item == null ? -1 : icons.indexOf(item);
    }

    /** The first icon of the given built-in kind (AppItem.builtInKind, e.g. 3 = calendar). */
    public AppItem findApplication(int kind) {
        for (int i = 0; i < icons.size(); i++) {
            AppItem item = (AppItem) icons.get(i);
            if (item != null && !(item instanceof FolderItem) && item.builtInKind == kind) {
                return item;
            }
        }
        return null;
    }

    public FolderItem findFolder(long id) {
        for (int i = 0; i < icons.size(); i++) {
            Object item = icons.get(i);
            if (item instanceof FolderItem && ((FolderItem) item).folderId == id) {
                return (FolderItem) item;
            }
        }
        return null;
    }

    public void addNonFolderIcon(AppItem item) {
        icons.add(item);
        dirty();
    }

    public void insertIcon(int index, AppItem item) {
        icons.insertElementAt(item, Math.min(index, icons.size()));
        dirty();
    }

    /** Puts the item into the slot; the slot right after the last one appends it. */
    public void setIcon(int index, AppItem item) {
        if (index == icons.size()) {
            icons.add(item);
        } else {
            icons.set(index, item);
        }
        dirty();
    }

    public AppItem removeIcon(int index) {
        AppItem item = (AppItem) icons.remove(index);
        dirty();
        return item;
    }

    public boolean removeIcon(AppItem item) {
        boolean removed = icons.remove(item);
        if (removed) {
            dirty();
        }
        return removed;
    }

    /**
     * Removes the icons of the package from this page and from its folders; a folder left
     * empty leaves the page and the model. Returns true if the page changed.
     */
    public boolean remove(String packageName, int page, LauncherModel model) {
        boolean changed = false;
        for (int i = icons.size() - 1; i >= 0; i--) {
            AppItem item = (AppItem) icons.get(i);
            if (item instanceof FolderItem) {
                FolderItem folder = (FolderItem) item;
                if (folder.removeItemsNamed(packageName, home.drawContext)) {
                    changed = true;
                    if (folder.getCount() == 0) {
                        icons.remove(i);
                        model.removeFolder(folder);
                    } else {
                        folder.buildPreview(layoutConfig);
                    }
                }
            } else if (item != null && packageName.equals(item.getPackageName())) {
                icons.remove(i);
                changed = true;
            }
        }
        if (changed) {
            dirty();
        }
        return changed;
    }

    /** Swaps in the rebuilt item for the icon of the same component, here or in a folder. */
    public boolean change(AppItem item) {
        for (int i = 0; i < icons.size(); i++) {
            AppItem icon = (AppItem) icons.get(i);
            if (icon instanceof FolderItem) {
                if (((FolderItem) icon).replaceItem(item, home.drawContext)) {
                    ((FolderItem) icon).buildPreview(layoutConfig);
                    dirty();
                    return true;
                }
            } else if (icon != null && icon.equals(item)) {
                icons.set(i, item);
                dirty();
                return true;
            }
        }
        return false;
    }

    /** Replaces the recommendation placeholder of the item's package by the installed app. */
    public void updateRecommendIcons(AppItem item) {
        for (int i = 0; i < icons.size(); i++) {
            AppItem icon = (AppItem) icons.get(i);
            if (icon != null && !(icon instanceof FolderItem) && item.getPackageName().equals(icon.getPackageName())) {
                icons.set(i, item);
            }
        }
        dirty();
    }

    /** Moves the entry at from (usually the free slot) to to; the icons between shift by one. */
    public void pushIcons(int from, int to, boolean animate) {
        if (from < 0 || from >= icons.size() || to < 0) {
            return;
        }
        synchronized (icons) {
            Object item = icons.remove(from);
            icons.insertElementAt(item, Math.min(to, icons.size()));
        }
        dirty();
    }

    public int getIndexNull() {
        return icons.indexOf(null);
    }

    /** The free slot's index; a free slot is appended when there is none. */
    public int ensureNull() {
        int index = icons.indexOf(null);
        if (index < 0) {
            icons.add(null);
            index = icons.size() - 1;
        }
        return index;
    }

    public void removeNull() {
        while (icons.remove(null)) {
        }
        dirty();
    }

    public void processNewCreatedFolder(FolderItem folder) {
        folderDirty = true;
        dirty();
    }

    public void dirtyFolder() {
        folderDirty = true;
    }

    public boolean isFolderDirty() {
        return folderDirty;
    }

    public void unDirtyFolder() {
        folderDirty = false;
    }

    // ---- selection and hit tests (page coordinates) ----

    /** Index of the cell under the point, or -1 outside the grid. */
    int cellAt(int x, int y) {
        if (layoutConfig == null || x < 0 || y < layoutConfig.pageTop) {
            return -1;
        }
        int column = x / layoutConfig.cellWidth;
        int row = (y - layoutConfig.pageTop) / layoutConfig.cellHeight;
        if (column >= layoutConfig.columnCount || row >= layoutConfig.rowCount) {
            return -1;
        }
        return row * layoutConfig.columnCount + column;
    }

    public boolean select(int x, int y) {
        int index = cellAt(x, y);
        if (index < 0 || getIcon(index) == null) {
            return false;
        }
        deselect();
        selectedIndex = index;
        getIcon(index).setSelected(true);
        dirty();
        return true;
    }

    public void deselect() {
        AppItem item = getIcon(selectedIndex);
        if (item != null) {
            item.setSelected(false);
        }
        selectedIndex = -1;
        dirty();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public AppItem getSelectedApp() {
        return getIcon(selectedIndex);
    }

    /** The icon under the point; the flag tells a hit on its delete badge while jiggling. */
    public IndexedFlag hitTestIcon(int x, int y) {
        int index = cellAt(x, y);
        if (index < 0 || getIcon(index) == null) {
            return null;
        }
        Point cell = cellOrigin(index);
        int badge = layoutConfig.dipToPixels(24);
        int left = cell.x + layoutConfig.iconLeft - badge / 2;
        int top = cell.y + layoutConfig.iconTop - badge / 2;
        boolean onBadge = jiggling && x >= left && x < left + badge && y >= top && y < top + badge;
        return new IndexedFlag(index, onBadge);
    }

    /**
     * Cell index in the low 16 bits and the zone in the high bits: 0 left quarter, 3 right
     * quarter, 1 over the icon, 2 over the label; -1 outside the grid.
     */
    public int getHitTestResult(int x, int y) {
        int index = cellAt(x, y);
        if (index < 0) {
            return -1;
        }
        Point cell = cellOrigin(index);
        int dx = x - cell.x;
        int zone;
        if (dx < layoutConfig.cellWidth / 4) {
            zone = 0;
        } else if (dx >= layoutConfig.cellWidth * 3 / 4) {
            zone = 3;
        } else {
            zone = y - cell.y < layoutConfig.labelTop ? 1 : 2;
        }
        return (zone << 16) | index;
    }

    /** Top-left corner of the cell with the given index. */
    Point cellOrigin(int index) {
        return layoutConfig.cellPoint(index);
    }

    /** Top-left corner of the cell on this page. */
    public Point getIconLocation(int index) {
        return cellOrigin(index);
    }

    public int getTranslateTop() {
        return getTop() + (int) getTranslationY();
    }

    // ---- jiggle and folder animation ----

    public void jiggle() {
        jiggling = true;
        dirty();
    }

    public void jiggle(AppItem item) {
        jiggleItems.add(item);
        dirty();
    }

    public void unjiggle() {
        jiggling = false;
        jiggleItems.clear();
        releaseJigglingBuffers();
        dirty();
    }

    public void setPauseJiggleForFolder(boolean pause) {
        jigglePaused = pause;
        dirty();
    }

    public void initItemScaleAnima(int delay, int duration, int start) {
        dirty();
    }

    public void initItemPostScaleAnim(float from, float to, int duration, int delay) {
        scaleFrom = from;
        scaleTo = to;
        scaleDuration = duration;
        scaleStart = SystemClock.uptimeMillis() + delay;
        dirty();
    }

    public void clearItemScaleAnima() {
        dirty();
    }

    public void clearItemPostScaleAnim() {
        scaleFrom = 1f;
        scaleTo = 1f;
        scaleDuration = 0;
        dirty();
    }

    // ---- buffers ----

    /** Marks the back buffer stale and redraws; may be called off the UI thread. */
    public void dirty() {
        backBufferValid = false;
        iconsRequested = false;
        postInvalidate();
    }

    /** Draws the resting page (no jiggle, no animation) into the back buffer. */
    public void drawBackBuffer() {
        if (layoutConfig == null || layoutConfig.pageWidth <= 0) {
            return;
        }
        int height = getHeight() > 0 ? getHeight() : layoutConfig.pageTop + layoutConfig.rowCount * layoutConfig.cellHeight;
        Bitmap buffer = backBuffer;
        if (buffer == null || buffer.isRecycled() || buffer.getHeight() != height) {
            buffer = Bitmap.createBitmap(layoutConfig.pageWidth, height, Bitmap.Config.ARGB_8888);
        }
        buffer.eraseColor(0);
        drawIcons(new Canvas(buffer), false);
        backBuffer = buffer;
        backBufferValid = true;
        postInvalidate();
    }

    public void releaseBackBuffer() {
        backBufferValid = false;
        if (backBuffer != null) {
            backBuffer.recycle();
            backBuffer = null;
        }
    }

    /** Makes sure every icon has its bitmap (in the background), then runs done. */
    public void drawJiggleBufferInBackground(boolean leftToRight, Runnable done) {
        JigglePrepareTask task = new JigglePrepareTask(this, new DrawContext(home.drawContext, textPaint()), leftToRight);
        task.onDone = done;
        asyncDrawJiggling.set(task);
        task.execute();
    }

    public boolean isDrawingBackBufferInBackground() {
        return asyncDraw.get() != null;
    }

    public boolean isDrawingJigglingBufferInBackground() {
        return asyncDrawJiggling.get() != null;
    }

    public void releaseIcons() {
        releaseBackBuffer();
        for (int i = 0; i < icons.size(); i++) {
            AppItem item = (AppItem) icons.get(i);
            if (item != null && item.extraState != null && home.drawContext != null) {
                item.extraState.release(home.drawContext);
                item.extraState = null;
            }
        }
    }

    /** Hands the pictures the icons' effects jiggle with back to the pool; the next jiggle draws them anew. */
    public void releaseJigglingBuffers() {
        for (int i = 0; i < icons.size(); i++) {
            AppItem item = (AppItem) icons.get(i);
            if (item != null && item.extraState != null) {
                item.extraState.release(home.drawContext);
            }
        }
    }

    public void resetTextPaint() {
        textPaint = null;
        dirty();
    }

    /** Redraws the part of the page where the clock icon is. */
    public void validateForClock(Rect rect) {
        backBufferValid = false;
        postInvalidate(rect.left, rect.top, rect.right, rect.bottom);
    }

    public void destroy() {
        destroy(true);
    }

    public void destroy(boolean releaseIcons) {
        if (releaseIcons) {
            releaseIcons();
        } else {
            releaseBackBuffer();
        }
        unjiggle();
        icons.clear();
    }

    // ---- drawing ----

    private Paint textPaint() {
        if (textPaint == null) {
            Paint paint = new Paint(home.iconSource.getStyle());
            paint.setTextAlign(Paint.Align.CENTER);
            if (shadowType == 0) {
                paint.clearShadowLayer();
            }
            textPaint = paint;
        }
        return textPaint;
    }

    /** Starts building the missing icon bitmaps in the background; the page redraws when done. */
    private void requestMissingIcons() {
        iconsRequested = true;
        for (int i = 0; i < icons.size(); i++) {
            AppItem item = (AppItem) icons.get(i);
            if (item != null && item.bitmap == null) {
                new IconPreloadTask(this, this).execute();
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layoutConfig == null) {
            return;
        }
        if (!iconsRequested) {
            requestMissingIcons();
        }
        boolean animating = jiggling || !jiggleItems.isEmpty() || scaleDuration > 0 || Math.abs(home.getSwingAngle()) > 0.01f;
        // The Y-rotate effect shifts the page's icons against the tilt.
        canvas.save();
        canvas.translate(home.getTiltShift(), 0f);
        if (!animating && backBufferValid && backBuffer != null && !backBuffer.isRecycled()) {
            canvas.drawBitmap(backBuffer, 0, 0, null);
        } else {
            float scale = folderScale();
            if (scale != 1f && folderOpeningIndex >= 0) {
                Point pivot = cellOrigin(folderOpeningIndex);
                canvas.save();
                canvas.scale(scale, scale, pivot.x + layoutConfig.cellWidth / 2, pivot.y + layoutConfig.iconHeight / 2);
                drawIcons(canvas, true);
                canvas.restore();
            } else {
                drawIcons(canvas, true);
            }
        }
        canvas.restore();
        if (animating && !jigglePaused) {
            postInvalidateDelayed(40);
        }
    }

    private float folderScale() {
        if (scaleDuration <= 0) {
            return 1f;
        }
        float fraction = Math.min(1f, Math.max(0f, (SystemClock.uptimeMillis() - scaleStart) / (float) scaleDuration));
        return scaleFrom + (scaleTo - scaleFrom) * fraction;
    }

    private void drawIcons(Canvas canvas, boolean live) {
        IconSource source = home.iconSource;
        Paint text = textPaint();
        for (int i = 0; i < icons.size(); i++) {
            AppItem item = (AppItem) icons.get(i);
            if (item == null || (folderOpenFlag && i == folderOpeningIndex)) {
                continue;
            }
            Point cell = cellOrigin(i);
            boolean swing = live && !jigglePaused && (jiggling || jiggleItems.contains(item));
            canvas.save();
            if (swing && item.extraState == null) {
                item.extraState = new FloatingEffect(layoutConfig, item);
            }
            if (live) {
                // The swing effect: each icon hangs from its top centre and lags behind the page.
                canvas.rotate(-home.getSwingAngle(), cell.x + layoutConfig.cellWidth / 2, cell.y + layoutConfig.iconTop);
            }
            Paint paint = i == selectedIndex ? selectedPaint : iconPaint;
            paint.setAlpha(255);
            if (swing && item.extraState instanceof FloatingEffect) {
                // The edit-state effect chosen (swing, scale or fade) draws the jiggling icon.
                ((FloatingEffect) item.extraState).draw(home.drawContext, canvas, cell.x + layoutConfig.iconLeft, cell.y + layoutConfig.iconTop, paint, 1f);
            } else {
                item.drawIcon(layoutConfig, source, canvas, cell.x + layoutConfig.iconLeft, cell.y + layoutConfig.iconTop, paint, text, 0, !(item instanceof FolderItem));
            }
            if (item instanceof ClockItem) {
                // The clock's hands move: its cell is drawn again a second later.
                home.folderController.setPendingDrop(this, new Rect(cell.x + layoutConfig.iconLeft, cell.y + layoutConfig.iconTop, cell.x + layoutConfig.iconLeft + layoutConfig.iconWidth, cell.y + layoutConfig.iconTop + layoutConfig.iconHeight));
            }
            // Action items draw their own title.
            if (item.title != null && !(item instanceof ActionItem)) {
                item.drawTitle(layoutConfig, source, text, canvas, cell.x, cell.y, paint);
            }
            if (live && jiggling && !item.frozen) {
                drawDeleteBadge(canvas, cell);
            }
            canvas.restore();
        }
    }

    private void drawDeleteBadge(Canvas canvas, Point cell) {
        int radius = layoutConfig.dipToPixels(10);
        float cx = cell.x + layoutConfig.iconLeft;
        float cy = cell.y + layoutConfig.iconTop;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF555555);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(layoutConfig.dipToPixels(2));
        float arm = radius / 2f;
        canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint);
        canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint);
    }

    // ---- page-turn effect ----

    private final Matrix pageMatrix = new Matrix();
    private final Camera pageCamera = new Camera();

    /** Draws the page turned by the chosen page-turn effect at its scroll offset. */
    @Override
    public void draw(Canvas canvas) {
        int saved = canvas.save();
        int alpha = pageTransform(home.pageAnim, home.folderController.getPageOffset(this), pageMatrix);
        canvas.concat(pageMatrix);
        if (alpha < 255) {
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), alpha);
        }
        super.draw(canvas);
        canvas.restoreToCount(saved);
    }

    /**
     * Sets the matrix of the effect (conf_page_anim, see all_page_turning_animation) for the page
     * offset o (-1..1, 0 in place, see FolderAnimationController.getPageOffset); returns the alpha.
     */
    int pageTransform(int effect, float o, Matrix m) {
        m.reset();
        float w = getWidth(), h = getHeight(), a = Math.abs(o);
        // the edge the page shares with the neighbour it turns towards
        float edge = o < 0 ? w : 0;
        switch (effect) {
        case 1: // Cube: turns about the shared edge, the far side going back
            turn(m, 90 * o, edge, 0);
            break;
        case 2: // Cube inside
            turn(m, -90 * o, edge, 0);
            break;
        case 3: // Fade
            return (int) (255 * (1 - a));
        case 4: // Zoom
            m.setScale(1 - a / 2, 1 - a / 2, w / 2, h / 2);
            break;
        case 5: // Rotate about the bottom centre
            m.setRotate(30 * o, w / 2, h);
            break;
        case 6: // Flip about the centre; the back is not shown
            turn(m, 180 * o, w / 2, 0);
            return a > 0.5f ? 0 : 255;
        case 7: // Stack: the page left stays and shrinks under the next one sliding over it
            if (o < 0) {
                m.setScale(1 + o / 4, 1 + o / 4, w / 2, h / 2);
                m.postTranslate(-o * w, 0);
            }
            break;
        case 8: // Cylinder
            turn(m, 60 * o, w / 2, 0);
            break;
        case 9: // Wave: the page left rises, the next comes up from below
            m.setTranslate(0, (float) Math.sin(Math.PI * o) * h / 8);
            break;
        case 10: // Window: swings about its outer edge
            turn(m, -90 * o, w - edge, 0);
            break;
        case 11: // Carousel: turns about its centre the other way, further back
            turn(m, -60 * o, w / 2, a * w);
            break;
        case 12: // Sphere: turns about its centre and shrinks
            turn(m, 90 * o, w / 2, 0);
            m.postScale(1 - a / 2, 1 - a / 2, w / 2, h / 2);
            break;
        case 13: // Tornado: spins and shrinks
            m.setRotate(180 * o, w / 2, h / 2);
            m.postScale(1 - a, 1 - a, w / 2, h / 2);
            break;
        case 14: // Accordion: squeezed towards the shared edge
            m.setScale(1 - a, 1, edge, 0);
            break;
        case 15: // Bounce
            m.setTranslate(0, (float) -Math.sin(Math.PI * a) * h / 4);
            break;
        case 16: // Shuffle: tips and slides down like a shuffled card
            m.setRotate(10 * o, w / 2, h / 2);
            m.postTranslate(0, a * h / 6);
            break;
        case 17: // Curl: the page left stays; the next one folds over it from the right edge
            if (o > 0) {
                turn(m, -180 * o, w, 0);
            }
            m.postTranslate(-o * w, 0);
            return o > 0.5f ? 0 : 255;
        case 18: // Ripple: shrinks and grows back as it passes
            float s = 1 - (float) Math.sin(Math.PI * a) / 4;
            m.setScale(s, s, w / 2, h / 2);
            break;
        default: // Classic
            break;
        }
        return 255;
    }

    /** Sets m to turn the page by deg about the vertical line at x, pushed back by depth pixels. */
    private void turn(Matrix m, float deg, float x, float depth) {
        pageCamera.save();
        pageCamera.setLocation(0, 0, -2 * getWidth() / 72f);
        pageCamera.translate(0, 0, depth);
        pageCamera.rotateY(deg);
        pageCamera.getMatrix(m);
        pageCamera.restore();
        m.preTranslate(-x, -getHeight() / 2f);
        m.postTranslate(x, getHeight() / 2f);
    }
}
