package com.weldator.iosapp.kulauncher;

import android.widget.RadioGroup;

final class HomeTabCheckListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    HomeTabCheckListener(Home home1)
    {
        home = home1;
    }

    /**
     * Passes the checked radio button id unchanged to Home.onTabChecked.
     */
    public void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        home.onTabChecked(i);
    }

    final Home home;
}
