package com.weldator.iosapp.kulauncher;

import java.util.Comparator;

final class AppLabelComparator
    implements Comparator
{

    AppLabelComparator(ActivityAppManagement activityappmanagement)
    {
        appManagement = activityappmanagement;
    }

    /**
     * Null items or titles compare as equal, so they get no defined place in a sort; other titles
     * follow String.compareTo, which is case-sensitive.
     */
    public int compare(Object obj, Object obj1)
    {
        int i = 0;
        AppItem appitem = (AppItem)obj;
        AppItem appitem1 = (AppItem)obj1;
        if (appitem != null && appitem1 != null)
        {
            String s = appitem.getCachedTitle();
            String s1 = appitem1.getCachedTitle();
            if (s != null && s1 != null)
                i = s.compareTo(s1);
        }
        return i;
    }

    final ActivityAppManagement appManagement;
}
