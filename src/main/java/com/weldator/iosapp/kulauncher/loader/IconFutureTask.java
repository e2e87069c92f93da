/*
 * Wraps an IconCallable so it can run on a pool and be awaited; get yields the AppItem.
 */
package com.weldator.iosapp.kulauncher.loader;

import java.util.concurrent.FutureTask;

/**
 * The Future of one icon build.
 */
public final class IconFutureTask extends FutureTask {
    public IconFutureTask(IconCallable callable) {
        super(callable);
    }
}
