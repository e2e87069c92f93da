package com.weldator.iosapp.kulauncher;

import java.util.Comparator;

/**
 * Same ascending folderRank order, used to sort one page's items before their slots are renumbered.
 */
final class ReindexComparator implements Comparator {
    final FolderItem folder;
    
    public final int compare(Object lhs, Object rhs)
    {
        AppItem left = (AppItem)lhs;
        AppItem right = (AppItem)rhs;
        
        return (left.folderRank < right.folderRank) ? -1 : (left.folderRank > right.folderRank) ? 1 : 0;
    }
    
    ReindexComparator(FolderItem folder)
    {
        this.folder = folder;
    }
}
