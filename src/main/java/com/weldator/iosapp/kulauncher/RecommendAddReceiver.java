package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * ACTION_ADD_RECOMMEND_APP from the recommendation service: a recommended app that is not
 * installed yet gets a "recommendAlone" shortcut on the home screen, stored in the model with
 * the extras RecommendItem, PackageChangeReceiver and RemoveRecommendClickListener read.
 */
final class RecommendAddReceiver extends BroadcastReceiver
{

    RecommendAddReceiver(Home owner)
    {
        home = owner;
    }

    public final void onReceive(Context context, Intent intent)
    {
        Intent shortcut = new Intent();
        shortcut.putExtra("type", "recommendAlone");
        shortcut.putExtra("recommendPackageName", intent.getStringExtra("packagename"));
        shortcut.putExtra("recommendDownloadURL", intent.getStringExtra("downloadUrl"));
        shortcut.putExtra("recommendIconURL", intent.getStringExtra("iconurl"));
        shortcut.putExtra("recommenddescribe", intent.getStringExtra("description"));
        shortcut.putExtra("recommendstate", 0);
        Bitmap icon = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        ActionItem item = home.model.createShortcut(intent.getStringExtra("gamename"), icon, shortcut);
        item.initialize(home, item.title.toString(), home.model, "recommend");
        home.addShortcut(item);
    }

    final Home home;
}
