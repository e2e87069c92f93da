package com.weldator.iosapp.kulauncher;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

final class PreviewEffectClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    PreviewEffectClickListener(Home owner)
    {
        home = owner;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Selection is stored before notifyDataSetChanged so the redraw highlights position i;
        // effectNames must cover every adapter position.
        home.effectAdapter.selectedPosition = i;
        home.effectAdapter.notifyDataSetChanged();
        home.applyPreviewEffect(i);
        MobclickAgent.onEvent(home.getApplicationContext(), "preview_mode_effect", home.effectNames[i]);
    }

    final Home home;
}
