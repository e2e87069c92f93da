package com.weldator.iosapp.kulauncher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A single-choice list dialog. Mode 0 starts a live wallpaper for the tapped row. Modes 1, 2 and 4
 * to 7 report the choice to the listener.
 */
public final class OptionPickerDialog extends Dialog implements AdapterView.OnItemClickListener
{
    Context context = null;
    private String title = null;
    /**
     * The position shown as checked. -1 hides every selector in OptionAdapter.
     */
    int selected = 0;
    String items[] = null;
    int mode = -1;
    private OptionAdapter adapter = null;
    private OptionListener listener = null;
    /**
     * In mode 6 this is sent as the listener's first argument in place of the mode.
     */
    public int pendingIndex = -1;

    // whether the icon start activity of the wallpaper theme package is available
    static boolean isLiveWallpaperInstalled(Context context1)
    {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.op.weldator.launchertheme.ioswallpaper", "com.weldator.app.livewallpaper.iconstart.IconStart"));
        return context1.getPackageManager().queryIntentActivities(intent, 0).size() != 0;
    }

    public OptionPickerDialog(Context context1, String s, int i, String as[], int j, OptionListener optionlistener)
    {
        super(context1, 2131623979);
        context = context1;
        title = s;
        selected = i;
        items = as;
        mode = j;
        listener = optionlistener;
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        View view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(2130903056, null);
        ((TextView)view.findViewById(2131230846)).setText(title);
        ListView listview = (ListView)view.findViewById(2131230847);
        adapter = new OptionAdapter(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        ((Button)view.findViewById(2131230848)).setOnClickListener(new CloseButtonListener(this));
        setContentView(view);
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(mode == 0)
        {
            Activity activity = (Activity)context;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.op.weldator.launchertheme.ioswallpaper", "com.weldator.app.livewallpaper.iconstart.IconStart"));
            boolean flag = activity.getPackageManager().queryIntentActivities(intent, 0).size() != 0;
            // without the theme package its entry is not listed, so positions shift by one
            if(!flag)
                i++;
            String s;
            // These are shifted positions 0 to 6. Any other position starts nothing and just
            // dismisses.
            switch(i)
            {
            case 0:
                s = "com.op.weldator.launchertheme.ioswallpaper.LiveWallpaperService";
                break;
            case 1:
                s = "weldator.lwp.fireflies.FireFliesWallpaperService";
                break;
            case 2:
                s = "weldator.lwp.flurry.FlurryWallpaperService";
                break;
            case 3:
                s = "weldator.lwp.hyperspace.HyperspaceWallpaperService";
                break;
            case 4:
                s = "weldator.lwp.skyrocket.SkyrocketWallpaperService";
                break;
            case 5:
                s = "weldator.lwp.solarwind.SolarWindWallpaperService";
                break;
            case 6:
                s = "weldator.lwp.plasma.PlasmaWallpaperService";
                break;
            default:
                s = null;
                break;
            }
            if(s != null)
                try
                {
                    // Every service except the first is resolved in this app's own package. The
                    // first lives in the theme package.
                    ComponentName componentname = new ComponentName(activity.getPackageName(), s);
                    ComponentName componentname1 = s.equals("com.op.weldator.launchertheme.ioswallpaper.LiveWallpaperService")
                            ? new ComponentName("com.op.weldator.launchertheme.ioswallpaper", s) : componentname;
                    Intent intent2 = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                    intent2.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", componentname1);
                    // The request code is the shifted position.
                    activity.startActivityForResult(intent2, i);
                }
                catch(ActivityNotFoundException activitynotfoundexception1)
                {
                    try
                    {
                        activity.startActivityForResult(new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER"), i);
                    }
                    catch(ActivityNotFoundException activitynotfoundexception) { }
                }
        } else
        if(mode == 1 || mode == 2 || mode == 4 || mode == 5 || mode == 6 || mode == 7)
        {
            // Tapping the already-selected row returns early and leaves the dialog open.
            if(selected == i)
                return;
            selected = i;
            adapter.notifyDataSetChanged();
            if(listener != null)
                if(mode == 6)
                    listener.onOptionSelected(pendingIndex, i);
                else
                    listener.onOptionSelected(mode, i);
        }
        (new Handler()).postDelayed(new DismissTask(this), 100L);
    }
}
