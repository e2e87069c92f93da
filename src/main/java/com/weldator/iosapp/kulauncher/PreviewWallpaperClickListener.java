/*
 * Handles clicks in the preview's wallpaper list. Position 0 opens the wallpaper chooser activity.
 * Any other row applies the wallpaper of the PreviewItem at that position. Every click is logged
 * as "index" plus the position, for example "index3".
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldator.iosapp.kulauncher.activity.ChooserForWpActivity;
import com.umeng.analytics.MobclickAgent;

final class PreviewWallpaperClickListener
    implements AdapterView.OnItemClickListener
{

    PreviewWallpaperClickListener(Home owner)
    {
        home = owner;
    }

    public final void onItemClick(AdapterView parent, View view, int pos, long id)
    {
        if (pos == 0)
        {
            home.startActivity(new Intent(home.getApplicationContext(), ChooserForWpActivity.class));
        } else
        {
            // The item comes from the parent adapter, so the cast holds only if every row other
            // than 0 is a PreviewItem.
            PreviewItem item = (PreviewItem)parent.getItemAtPosition(pos);
            home.applyPreviewWallpaper(item.wallpaper);
        }
        MobclickAgent.onEvent(home.getApplicationContext(), "preview_mode_wallpaper", "index" + pos);
    }

    final Home home;
}
