/*
 * A mutable pair of an integer index and a boolean flag.
 */
package com.weldator.iosapp.kulauncher;

public final class IndexedFlag
{
    public boolean flag;
    public int index;
    
    public IndexedFlag(int index, boolean flag)
    {
        this.index = index;
        this.flag = flag;
    }
}
