/*
 * Handles clicks in the preview's theme list. Position 0 opens the theme store and logs "more".
 * Any other position highlights that theme, applies it through Home and logs its name.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldator.themestore.activity.ThemeActivity;
import com.weldator.themestore.model.ThemeInfo;
import com.umeng.analytics.MobclickAgent;

final class PreviewThemeClickListener
    implements AdapterView.OnItemClickListener
{

    PreviewThemeClickListener(Home owner)
    {
        home = owner;
    }

    public final void onItemClick(AdapterView parent, View view, int pos, long id)
    {
        // Position 0 leaves the current highlight alone.
        if (pos == 0)
        {
            home.startActivity(new Intent(home, ThemeActivity.class));
            MobclickAgent.onEvent(home.getApplicationContext(), "preview_mode_theme", "more");
        } else
        {
            home.themeAdapter.selectedPosition = pos;
            home.themeAdapter.notifyDataSetChanged();
            home.applyPreviewTheme(pos);
            // themeList is indexed by adapter position, so it holds an entry at index 0 even
            // though position 0 is the store entry.
            MobclickAgent.onEvent(home.getApplicationContext(), "preview_mode_theme", ((ThemeInfo)home.themeList.get(pos)).name);
        }
    }

    final Home home;
}
