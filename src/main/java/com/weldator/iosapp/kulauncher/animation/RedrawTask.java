/*
 * Runnable that FlipIconDrawer posts on its main-thread handler; each run calls invalidateIcon on
 * the owner to request the next frame.
 */
package com.weldator.iosapp.kulauncher.animation;

final class RedrawTask
    implements Runnable
{

    RedrawTask(FlipIconDrawer flipDrawer)
    {
        owner = flipDrawer;
    }

    @Override
    public final void run()
    {
        owner.invalidateIcon();
    }

    final FlipIconDrawer owner;
}
