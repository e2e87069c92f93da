package com.weldator.iosapp.kulauncher;

import java.util.Comparator;

/**
 * Orders items by ascending folderRank. The folder field is not used in the comparison.
 */
final class RankComparator 
implements Comparator
{
    final FolderItem folder;

    RankComparator(FolderItem folder)
    {
        this.folder = folder;
    }

    public final int compare(Object obj1, Object obj2)
    {
        AppItem app1 = (AppItem)obj1;
        AppItem app2 = (AppItem)obj2;

        return app1.folderRank < app2.folderRank ? -1 : app1.folderRank > app2.folderRank ? 1 : 0;
    }
}
