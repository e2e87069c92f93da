package com.weldator.iosapp.kulauncher;

import java.util.Comparator;

/**
 * Same ascending folderRank order, used to sort one page's items before their slots are renumbered.
 */
final class ReindexComparator implements Comparator {
    final FolderItem folder;
    
    public final int compare(Object obj1, Object obj2)
    {
        AppItem app1 = (AppItem)obj1;
        AppItem app2 = (AppItem)obj2;
        
        return (app1.folderRank < app2.folderRank) ? -1 : (app1.folderRank > app2.folderRank) ? 1 : 0;
    }
    
    ReindexComparator(FolderItem folder)
    {
        this.folder = folder;
    }
}
