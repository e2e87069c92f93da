/*
 * Checks that OptionPickerDialog shows its title and option labels, passes its mode and the
 * clicked index to the OptionListener, and closes after a pick.
 */
package com.weldator.iosapp.kulauncher.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OptionPickerDialogTest
{
    @Test
    public void pickingARowReportsItAndCloses()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both slots start at -1, so a listener that never fires leaves values the asserts reject.
        // The array lets the anonymous listener write them.
        final int[] chosen = {-1, -1};
        OptionPickerDialog dialog = new OptionPickerDialog(activity, "Grid", 0,
                new String[] {"4 x 4", "4 x 5"}, 2, new OptionListener() {
                    public void onOptionSelected(int mode, int index) { chosen[0] = mode; chosen[1] = index; }
                });
        dialog.show();
        ListView list = (ListView) dialog.findViewById(2131230847);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Grid", ((TextView) dialog.findViewById(2131230846)).getText().toString());
        assertEquals("4 x 5", ((TextView) list.getAdapter().getView(1, null, list).findViewById(2131230850)).getText().toString());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Advancing the main looper by 200 ms lets posted or delayed work from the click run
        // before the checks.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The mode given to the constructor, 2, comes back as the first argument, and the clicked
        // row, 1, comes back as the second.
        assertEquals(2, chosen[0]);
        assertEquals(1, chosen[1]);
        assertFalse(dialog.isShowing());
    }
}
