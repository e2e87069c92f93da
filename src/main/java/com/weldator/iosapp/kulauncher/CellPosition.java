/*
 * Plain holder pairing an item id with its location slot.
 */
package com.weldator.iosapp.kulauncher;

public final class CellPosition {
    public long id;

    public int location;
}
