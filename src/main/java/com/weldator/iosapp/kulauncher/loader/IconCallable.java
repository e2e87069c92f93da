/*
 * A Callable for the icon thread pool. It asks Home's iconLoader to prepare one AppItem's icon,
 * blocks on the Future that prepareIcon returns if there is one, and then returns the item itself.
 */
package com.weldator.iosapp.kulauncher.loader;

import com.weldator.iosapp.kulauncher.AppItem;
import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.Home;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Builds one item's icon with Home's IconRenderer; for a folder it also waits until the
 * folder's own rebuild, queued after its items, is done.
 */
public final class IconCallable implements Callable {
    final IconExecutor executor;
    final AppItem item;

    public IconCallable(IconExecutor executor, AppItem item) {
        this.executor = executor;
        this.item = item;
    }

    @Override
    public Object call() throws Exception {
        Home home = Application.getInstance().getHome();
        // When Home or its iconLoader is not there yet, nothing is built and the item comes back
        // unchanged.
        if (home != null && home.iconLoader != null) {
            Future pending = home.iconLoader.prepareIcon(item);
            if (pending != null) {
                // A failure in the awaited task surfaces here as an ExecutionException and
                // propagates out of call.
                pending.get();
            }
        }
        return item;
    }
}
