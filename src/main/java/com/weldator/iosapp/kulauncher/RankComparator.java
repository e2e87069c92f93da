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

    public final int compare(Object lhs, Object rhs)
    {
        AppItem left = (AppItem)lhs;
        AppItem right = (AppItem)rhs;

        return left.folderRank < right.folderRank ? -1 : left.folderRank > right.folderRank ? 1 : 0;
    }
}
