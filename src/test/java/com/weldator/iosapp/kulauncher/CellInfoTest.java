/*
 * Checks that CellInfo builds its grid from the "conf_icon_size" preference: by default 4 columns
 * by 5 rows, and with the value 2, 25 cells whose width is a fifth of the page.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Point;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CellInfoTest
{
    @Test
    public void theGridSettingSetsColumnsRowsAndCellPositions()
    {
        Context context = RuntimeEnvironment.getApplication();
        CellInfo standard = new CellInfo(context);
        assertEquals(4, standard.columnCount);
        assertEquals(5, standard.rowCount);
        assertEquals(20, standard.maxIconsPerPage);

        // commit() writes at once, and only a CellInfo built after it is expected to see the new
        // size.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("conf_icon_size", 2).commit();
        CellInfo large = new CellInfo(context);
        assertEquals(25, large.maxIconsPerPage);
        assertEquals(large.pageWidth / 5, large.cellWidth);
        // Cell 7 of a five-column grid is in row 1, column 2.
        Point cell = large.cellPoint(7);
        assertEquals(2 * large.cellWidth, cell.x);
        // Columns start at x 0 but rows start at pageTop, so row 1 lies one cellHeight below
        // pageTop.
        assertEquals(large.pageTop + large.cellHeight, cell.y);
    }
}
