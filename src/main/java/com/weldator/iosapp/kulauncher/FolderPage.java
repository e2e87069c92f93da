package com.weldator.iosapp.kulauncher;

import android.graphics.Point;
import android.view.View;

import java.util.concurrent.atomic.AtomicReference;

/**
 * One page of an open folder: a SpringBoardPage whose icons sit in a centred 3x3 grid on a
 * square page.
 */
public class FolderPage extends SpringBoardPage {
    static boolean animating, animatingOpen, animatingClose;

    /** The folder grid: three columns and three rows. */
    static final class Grid {
        final int columns = 3;
        final int rows = 3;
    }

    final Grid grid = new Grid();
    final AtomicReference iconLoadTask = new AtomicReference();
    final AtomicReference preloadTask = new AtomicReference();
    FolderAnimationController controller;
    DrawContext drawContext;
    AppItem animationTarget;
    View animatingView;

    public FolderPage(Home home) {
        super(home);
    }

    public void init(CellInfo cellInfo, IconRenderer iconLoader, Object imageCache, Object titleFactory, DrawContext drawContext, FolderAnimationController controller) {
        init(cellInfo, iconLoader, null, null, cellInfo.cellWidth, cellInfo.cellHeight);
        this.drawContext = drawContext;
        this.controller = controller;
    }

    private int gridLeft() {
        return (layoutConfig.pageWidth - grid.columns * layoutConfig.cellWidth) / 2;
    }

    private int gridTop() {
        return Math.max(0, (layoutConfig.pageWidth - grid.rows * layoutConfig.cellHeight) / 2);
    }

    @Override
    Point cellOrigin(int index) {
        return new Point(gridLeft() + (index % grid.columns) * layoutConfig.cellWidth, gridTop() + (index / grid.columns) * layoutConfig.cellHeight);
    }

    @Override
    int cellAt(int x, int y) {
        int dx = x - gridLeft();
        int dy = y - gridTop();
        if (layoutConfig == null || dx < 0 || dy < 0 || dx >= grid.columns * layoutConfig.cellWidth || dy >= grid.rows * layoutConfig.cellHeight) {
            return -1;
        }
        return (dy / layoutConfig.cellHeight) * grid.columns + dx / layoutConfig.cellWidth;
    }

    public void setAnimating(boolean animating, int duration) {
        animatingView = animating ? this : null;
        dirty();
    }

    /** Fades the page out, or in when fadeOut is false. */
    public void startFade(boolean fadeOut, int duration) {
        if (!fadeOut) {
            setAlpha(0f);
        }
        animate().alpha(fadeOut ? 0f : 1f).setDuration(duration).start();
    }

    /** Builds the missing icon bitmaps of the page, then redraws it. */
    public void preload() {
        for (int i = 0; i < icons.size(); i++) {
            AppItem item = (AppItem) icons.get(i);
            if (item != null && item.bitmap == null) {
                IconRenderer.awaitIconTask(item);
            }
        }
        dirty();
    }
}
