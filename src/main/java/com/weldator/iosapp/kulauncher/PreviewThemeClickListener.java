package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldator.themestore.activity.ThemeActivity;
import com.weldator.themestore.model.ThemeInfo;
import com.umeng.analytics.MobclickAgent;

final class PreviewThemeClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    PreviewThemeClickListener(Home owner)
    {
        home = owner;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Position 0 is the "more" entry: it opens the theme store and leaves the current
        // selection unchanged.
        if (i == 0)
        {
            home.startActivity(new Intent(home, ThemeActivity.class));
            MobclickAgent.onEvent(home.getApplicationContext(), "preview_mode_theme", "more");
        } else
        {
            home.themeAdapter.selectedPosition = i;
            home.themeAdapter.notifyDataSetChanged();
            home.applyPreviewTheme(i);
            // themeList is read with the adapter position, so the list and adapter must stay
            // aligned.
            MobclickAgent.onEvent(home.getApplicationContext(), "preview_mode_theme", ((ThemeInfo)home.themeList.get(i)).name);
        }
    }

    final Home home;
}
