package com.weldator.iosapp.kulauncher;

/**
 * How much of the launcher must be refreshed once it is idle (0 nothing, 1 icons, 2 reload).
 */
final class RefreshState {
    int level;
}
