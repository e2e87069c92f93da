/*
 * In-memory folder row; location starts at -1, matching the column default.
 */
package com.weldator.iosapp.kulauncher;

public final class FolderInfo {
    long id;
    int location = -1;
    String title;
}
