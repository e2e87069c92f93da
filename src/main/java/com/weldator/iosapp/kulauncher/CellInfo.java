/*
 * Computes once, in the constructor, every size the launcher draws with: the grid, the cell and
 * icon boxes, the label lines, the badge offsets and the 3x3 folder preview. All values come from
 * the display metrics and the grid setting, so a changed setting or screen needs a new CellInfo.
 * The examples below use a 1080x1920 screen at density 3 with grid 1.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

/**
 * Cell geometry of the launcher, computed from the screen size and the grid setting
 * "conf_icon_size" (0: 4x4, 1: 4x5, 2: 5x5). Cell positions are relative to a page.
 */
public final class CellInfo {
    /**
     * Indexed by the grid setting. Both arrays must keep the same length, because the range check
     * reads only GRID_COLUMNS.
     */
    private static final int[] GRID_COLUMNS = { 4, 4, 5 };
    private static final int[] GRID_ROWS = { 4, 5, 5 };

    public int screenWidth, screenHeight, width, height, pageWidth, folderWidth, dockPageWidth;
    public int columnCount, rowCount, maxIconsPerPage, dockCapacity;
    public int cellWidth, cellHeight, cellPaddingX, cellPaddingY, pageTop;
    public int iconWidth, iconHeight, screenIconWidth, screenIconHeight, bubbleWidth, bubbleHeight;
    public int iconLeft, iconTop, iconOffsetX, iconOffsetY, depth;
    public int labelTop, labelBottom, textBaseline, textSize, badgeOffsetX, badgeOffsetY;
    public int iconSize, iconGap, padding, previewHeight, previewOffset, previewSize;
    public float density, scale, folderScale;
    public boolean preallocateBuffers, hideSingleHand;

    public CellInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int grid = PreferenceManager.getDefaultSharedPreferences(context).getInt("conf_icon_size", 1);
        // A stored value out of range falls back to 1, the 4x5 grid.
        if (grid < 0 || grid >= GRID_COLUMNS.length) {
            grid = 1;
        }
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        columnCount = GRID_COLUMNS[grid];
        rowCount = GRID_ROWS[grid];
        maxIconsPerPage = columnCount * rowCount;
        dockCapacity = 4;
        pageWidth = screenWidth;
        folderWidth = pageWidth;
        dockPageWidth = pageWidth;
        cellWidth = pageWidth / columnCount;
        // Five eighths of a cell, capped at 60 dp: cellWidth 270 gives min(168, 180) = 168, and so
        // scale is 2.8.
        iconWidth = Math.min(cellWidth * 5 / 8, dipToPixels(60));
        iconHeight = iconWidth;
        width = iconWidth;
        height = iconHeight;
        screenIconWidth = iconWidth;
        screenIconHeight = iconHeight;
        bubbleWidth = iconWidth;
        bubbleHeight = iconHeight;
        scale = iconWidth / 60f;
        textSize = dipToPixels(12);
        pageTop = dipToPixels(24);
        // The dock below the pages is one icon row high with room for the labels.
        int dockHeight = iconHeight + dipToPixels(26);
        // Shares the height left after pageTop and the dock among the rows, but never less than
        // icon, label and 12 dp: dockHeight is 246, (1920-72-246)/5 = 320 against 240, so 320.
        cellHeight = Math.max((screenHeight - pageTop - dockHeight) / rowCount, iconHeight + textSize + dipToPixels(12));
        iconLeft = (cellWidth - iconWidth) / 2;
        iconTop = dipToPixels(6);
        depth = iconWidth / 2;
        labelTop = iconTop + iconHeight;
        // Example: labelTop is 18+168 = 186, the baseline 186+12+36 = 234, and labelBottom 246.
        textBaseline = labelTop + dipToPixels(4) + textSize;
        labelBottom = textBaseline + dipToPixels(4);
        // Measured from the icon's corner, so it is negative when iconLeft exceeds 6 dp: iconLeft
        // 51 gives 18-51 = -33.
        badgeOffsetX = dipToPixels(6) - iconLeft;
        badgeOffsetY = dipToPixels(6) - iconTop;
        cellPaddingX = 2;
        cellPaddingY = 2;
        // A folder icon shows a 3x3 preview of its items.
        padding = iconWidth / 10;
        iconGap = iconWidth / 20;
        // Three icons and two gaps fill the width inside the padding: iconWidth 168 gives padding
        // 16, gap 8, iconSize (168-32-16)/3 = 40 and previewHeight 136.
        iconSize = (iconWidth - 2 * padding - 2 * iconGap) / 3;
        previewHeight = 3 * iconSize + 2 * iconGap;
        previewOffset = padding;
        previewSize = iconSize;
        folderScale = 1.5f;
        // Compared with the largest heap the runtime allows; 64 MiB or more turns preallocation
        // on.
        preallocateBuffers = Runtime.getRuntime().maxMemory() >= 64L * 1024 * 1024;
        // Width in dp: 720 px at density 2 is 360, so hideSingleHand is false; 480 px at 1.5 is
        // 320, so it is true.
        hideSingleHand = screenWidth / density < 360;
    }

    /** Top-left corner of the cell with the given index on a page. */
    public Point cellPoint(int index) {
        // Row-major: with 4 columns, index 6 is column 2, row 1, which is (540, 72+320) in the
        // example.
        return new Point((index % columnCount) * cellWidth, pageTop + (index / columnCount) * cellHeight);
    }

    public int getBufferWidth() {
        return pageWidth;
    }

    public boolean isEffectEnabled() {
        return !Application.isLegacyDevice();
    }

    public int dipToPixels(int dip) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, which becomes 8.
        return (int) (dip * density + 0.5f);
    }

    public float dipToPixels(float dip) {
        // Not rounded, unlike the int version.
        return dip * density;
    }
}
