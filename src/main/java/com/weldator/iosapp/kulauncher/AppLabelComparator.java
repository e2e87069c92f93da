/*
 * Orders app items alphabetically by cached title, so a sort that uses it puts them in title
 * order.
 */
package com.weldator.iosapp.kulauncher;

import java.util.Comparator;

final class AppLabelComparator
    implements Comparator
{

    AppLabelComparator(ActivityAppManagement activity)
    {
        appManagement = activity;
    }

    /**
     * Compares with String.compareTo, which is case-sensitive, so "Zoo" comes before "apple". A
     * null item or null title makes the pair equal (0), so those items stay wherever the sort
     * leaves them.
     */
    public int compare(Object first, Object second)
    {
        int result = 0;
        AppItem firstItem = (AppItem)first;
        AppItem secondItem = (AppItem)second;
        if (firstItem != null && secondItem != null)
        {
            String firstTitle = firstItem.getCachedTitle();
            String secondTitle = secondItem.getCachedTitle();
            if (firstTitle != null && secondTitle != null)
                result = firstTitle.compareTo(secondTitle);
        }
        return result;
    }

    final ActivityAppManagement appManagement;
}
