/*
 * A lazily created singleton that holds one cached thread pool for icon work.
 */
package com.weldator.iosapp.kulauncher.loader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread pool that builds icon bitmaps. It grows as needed, so a task that waits for
 * other icon tasks (a folder waiting for its items) cannot starve the pool.
 */
public final class IconExecutor {
    private static IconExecutor instance;

    /**
     * A cached pool reuses idle threads and starts a new thread whenever none is free.
     */
    public final ExecutorService threadPool = Executors.newCachedThreadPool();

    /**
     * Synchronized, so two first callers cannot create two instances with two pools.
     */
    public static synchronized IconExecutor getInstance() {
        if (instance == null) {
            instance = new IconExecutor();
        }
        return instance;
    }
}
