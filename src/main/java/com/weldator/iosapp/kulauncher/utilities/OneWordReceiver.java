/*
 * On any broadcast, starts a fetch thread only while Home.oneWord is null, so text already held is
 * not fetched again. The handler given here carries the refresh back.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.weldator.iosapp.kulauncher.Home;

public final class OneWordReceiver extends BroadcastReceiver
{
    Handler handler = null;

    public OneWordReceiver(Handler handler)
    {
        this.handler = handler;
    }

    public final void onReceive(Context context, Intent intent)
    {
        if (Home.oneWord == null)
            new Thread(new OneWordFetcher(this)).start();
    }
}
