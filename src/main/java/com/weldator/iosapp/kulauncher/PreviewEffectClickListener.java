package com.weldator.iosapp.kulauncher;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

final class PreviewEffectClickListener
    implements AdapterView.OnItemClickListener
{

    PreviewEffectClickListener(Home owner)
    {
        home = owner;
    }

    public final void onItemClick(AdapterView parent, View view, int pos, long id)
    {
        // Selection is stored before notifyDataSetChanged so the redraw highlights the clicked row;
        // effectNames must cover every adapter position.
        home.effectAdapter.selectedPosition = pos;
        home.effectAdapter.notifyDataSetChanged();
        home.applyPreviewEffect(pos);
        MobclickAgent.onEvent(home.getApplicationContext(), "preview_mode_effect", home.effectNames[pos]);
    }

    final Home home;
}
