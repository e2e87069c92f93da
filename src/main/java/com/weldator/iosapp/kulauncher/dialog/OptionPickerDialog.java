/*
 * Single-choice list dialog whose response to a tap depends on mode. In mode 0 the rows are live
 * wallpapers: the tapped row maps to a wallpaper service, and the system screen for changing the
 * live wallpaper is opened for it, with the generic chooser as a fallback. In modes 1, 2 and 4 to
 * 7 a tap updates selected, refreshes OptionAdapter and reports to the OptionListener. In every
 * mode a tap then closes the dialog after 100 ms, except a repeat tap on the already selected row
 * in those list modes.
 */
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

import com.weldator.iosapp.kulauncher.R;

public final class OptionPickerDialog extends Dialog implements AdapterView.OnItemClickListener
{
    Context context = null;
    private String title = null;
    /**
     * Index of the checked row; -1 hides every selector in OptionAdapter.
     */
    int selected = 0;
    String items[] = null;
    /**
     * Chooses how a tap is handled; OptionAdapter also reads it to decide whether rows show
     * wallpaper icons.
     */
    int mode = -1;
    private OptionAdapter adapter = null;
    private OptionListener listener = null;
    /**
     * Public and set by the caller; in mode 6 it is sent to the listener in place of the mode.
     */
    public int pendingIndex = -1;

    // whether the icon start activity of the wallpaper theme package is available
    static boolean isLiveWallpaperInstalled(Context checkContext)
    {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.op.weldator.launchertheme.ioswallpaper", "com.weldator.app.livewallpaper.iconstart.IconStart"));
        // The package counts as installed when at least one activity resolves for that explicit
        // component.
        return checkContext.getPackageManager().queryIntentActivities(intent, 0).size() != 0;
    }

    public OptionPickerDialog(Context ownerContext, String titleText, int selectedPosition, String itemTexts[], int dialogMode, OptionListener optionListener)
    {
        super(ownerContext, R.style.CustomDialog);
        context = ownerContext;
        title = titleText;
        selected = selectedPosition;
        items = itemTexts;
        mode = dialogMode;
        listener = optionListener;
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.option_picker_dialog, null);
        ((TextView)view.findViewById(R.id.desk_setting_classify_choice_dialog_title)).setText(title);
        ListView listView = (ListView)view.findViewById(R.id.desk_setting_dialog_classify_choice_dialog_listview);
        adapter = new OptionAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ((Button)view.findViewById(R.id.desk_setting_classify_choice_dialog_single_cancel_btn)).setOnClickListener(new CloseButtonListener(this));
        setContentView(view);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int itemIndex, long itemId)
    {
        if(mode == 0)
        {
            Activity activity = (Activity)context;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.op.weldator.launchertheme.ioswallpaper", "com.weldator.app.livewallpaper.iconstart.IconStart"));
            // Same check as isLiveWallpaperInstalled, repeated on every tap.
            boolean themeInstalled = activity.getPackageManager().queryIntentActivities(intent, 0).size() != 0;
            // without the theme package its entry is not listed, so positions shift by one
            if(!themeInstalled)
                itemIndex++;
            String serviceClass;
            // Example: without the theme package, tapping row 0 gives index 1 and the second
            // service; with the package installed, row 0 is the theme's own service.
            switch(itemIndex)
            {
            case 0:
                serviceClass = "com.op.weldator.launchertheme.ioswallpaper.LiveWallpaperService";
                break;
            case 1:
                serviceClass = "weldator.lwp.fireflies.FireFliesWallpaperService";
                break;
            case 2:
                serviceClass = "weldator.lwp.flurry.FlurryWallpaperService";
                break;
            case 3:
                serviceClass = "weldator.lwp.hyperspace.HyperspaceWallpaperService";
                break;
            case 4:
                serviceClass = "weldator.lwp.skyrocket.SkyrocketWallpaperService";
                break;
            case 5:
                serviceClass = "weldator.lwp.solarwind.SolarWindWallpaperService";
                break;
            case 6:
                serviceClass = "weldator.lwp.plasma.PlasmaWallpaperService";
                break;
            default:
                serviceClass = null;
                break;
            }
            if(serviceClass != null)
                try
                {
                    ComponentName ownComponent = new ComponentName(activity.getPackageName(), serviceClass);
                    // Only the theme's service is looked up in the theme package; the other
                    // services are looked up in this app's own package.
                    ComponentName serviceComponent = serviceClass.equals("com.op.weldator.launchertheme.ioswallpaper.LiveWallpaperService")
                            ? new ComponentName("com.op.weldator.launchertheme.ioswallpaper", serviceClass) : ownComponent;
                    Intent changeIntent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                    changeIntent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", serviceComponent);
                    // The shifted index also serves as the request code that comes back with the
                    // result.
                    activity.startActivityForResult(changeIntent, itemIndex);
                }
                catch(ActivityNotFoundException e)
                {
                    try
                    {
                        // Fallback when the direct change screen is missing: open the generic live
                        // wallpaper chooser. If that is missing too, nothing happens and the
                        // dialog just closes.
                        activity.startActivityForResult(new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER"), itemIndex);
                    }
                    catch(ActivityNotFoundException ignored) { }
                }
        } else
        if(mode == 1 || mode == 2 || mode == 4 || mode == 5 || mode == 6 || mode == 7)
        {
            // A repeat tap on the checked row returns here and leaves the dialog open.
            if(selected == itemIndex)
                return;
            selected = itemIndex;
            adapter.notifyDataSetChanged();
            if(listener != null)
                if(mode == 6)
                    listener.onOptionSelected(pendingIndex, itemIndex);
                else
                    listener.onOptionSelected(mode, itemIndex);
        }
        (new Handler()).postDelayed(new DismissTask(this), 100L);
    }
}
