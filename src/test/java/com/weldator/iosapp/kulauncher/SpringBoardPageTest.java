/*
 * Exercises one SpringBoardPage's slot bookkeeping and hit testing, with geometry taken from a
 * CellInfo built on an unstarted Home. setUp fills the page from an array with a gap; the tests
 * then move a single free (null) slot around and probe points inside and outside cell 1.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpringBoardPageTest
{
    private SpringBoardPage page;
    private CellInfo cells;
    /**
     * Four apps are made, but only three go on the page; the fourth later fills the free slot.
     */
    private AppItem[] apps = new AppItem[4];

    @Before
    public void setUp()
    {
        // The activity is built but not set up; CellInfo and the page only need it as a context.
        Home home = Robolectric.buildActivity(Home.class).get();
        cells = new CellInfo(home);
        page = new SpringBoardPage(home);
        // Only the cell size is given; the other collaborators are null.
        page.init(cells, null, null, null, cells.cellWidth, cells.cellHeight);
        for (int i = 0; i < apps.length; i++)
        {
            apps[i] = new AppItem();
            apps[i].intent = new Intent().setClassName("com.example.app" + i, "com.example.app" + i + ".Main");
        }
        // Index 1 holds a null.
        page.setIcons(new AppItem[] {apps[0], null, apps[1], apps[2]}, false);
    }

    @Test
    public void theFreeSlotIsAppendedOnceAndPushedToTheDropPlace()
    {
        // setIcons closes gaps, so the page starts without a free slot.
        assertEquals(3, page.getCount());
        // -1 means the page has no null slot.
        assertEquals(-1, page.getIndexNull());
        // The first call appends a null at the end, index 3; the second call returns the same
        // index instead of appending another.
        assertEquals(3, page.ensureNull());
        assertEquals(3, page.ensureNull());

        // The free slot moves to cell 1 and the icons from there on shift right.
        page.pushIcons(3, 1, true);
        assertSame(apps[0], page.getIcon(0));
        assertNull(page.getIcon(1));
        assertSame(apps[2], page.getIcon(3));

        // Filling the free slot leaves no null, and apps[1] stays at index 2, where the push moved
        // it.
        page.setIcon(1, apps[3]);
        assertEquals(-1, page.getIndexNull());
        assertSame(apps[1], page.getIcon(2));
    }

    @Test
    public void hitTestsTellTheCellAndTheZoneAndSelectOnlyIcons()
    {
        // A hit result packs the zone into the high 16 bits and the cell index into the low bits.
        // Traced for cell 1 at icon height: the left edge gives zone 0, the centre zone 1, the
        // label row zone 2, the right edge zone 3, and a point above the page top gives -1.
        Point cell = cells.cellPoint(1);
        int y = cell.y + cells.iconTop + 1;
        assertEquals((0 << 16) | 1, page.getHitTestResult(cell.x + 1, y));
        assertEquals((1 << 16) | 1, page.getHitTestResult(cell.x + cells.cellWidth / 2, y));
        assertEquals((2 << 16) | 1, page.getHitTestResult(cell.x + cells.cellWidth / 2, cell.y + cells.labelTop + 1));
        assertEquals((3 << 16) | 1, page.getHitTestResult(cell.x + cells.cellWidth - 1, y));
        assertEquals(-1, page.getHitTestResult(cell.x, cells.pageTop - 1));

        // Selecting at the icon's centre picks the app in cell 1.
        assertTrue(page.select(cell.x + cells.cellWidth / 2, y));
        assertSame(apps[1], page.getSelectedApp());
        // The item found at the centre has its flag cleared.
        assertFalse(page.hitTestIcon(cell.x + cells.cellWidth / 2, y).flag);
        // Cell 5 lies past the three icons and is empty, so select fails and hitTestIcon returns
        // null.
        Point empty = cells.cellPoint(5);
        assertFalse(page.select(empty.x + 1, empty.y + 1));
        assertNull(page.hitTestIcon(empty.x + 1, empty.y + 1));
    }
}
