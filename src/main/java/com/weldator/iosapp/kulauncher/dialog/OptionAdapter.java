package com.weldator.iosapp.kulauncher.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Builds one row per dialog.items entry. In mode 0 each row also gets an icon and a badge.
 */
final class OptionAdapter extends BaseAdapter
{

    public OptionAdapter(OptionPickerDialog optionpickerdialog)
    {
        dialog = optionpickerdialog;
        inflater = (LayoutInflater)optionpickerdialog.context.getSystemService("layout_inflater");
        // The install state is read once, when the adapter is built.
        liveWallpaperInstalled = OptionPickerDialog.isLiveWallpaperInstalled(optionpickerdialog.context);
    }

    @Override
    public final int getCount()
    {
        return dialog.items.length;
    }

    @Override
    public final Object getItem(int i)
    {
        // Rows are identified by position alone; no item object is returned.
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        OptionViewHolder optionviewholder;
        // Recycled rows reuse the holder stored in their tag.
        if(view == null)
        {
            view = inflater.inflate(2130903057, viewgroup, false);
            optionviewholder = new OptionViewHolder(dialog, (byte)0);
            optionviewholder.labelView = (TextView)view.findViewById(2131230850);
            optionviewholder.selectorView = (ImageView)view.findViewById(2131230852);
            optionviewholder.iconView = (ImageView)view.findViewById(2131230849);
            optionviewholder.badgeView = (ImageView)view.findViewById(2131230851);
            view.setTag(optionviewholder);
        } else
        {
            optionviewholder = (OptionViewHolder)view.getTag();
        }
        optionviewholder.labelView.setText(dialog.items[i]);
        if(dialog.mode == 0)
        {
            // The badge shows only on position 3, counted before the shift below.
            if(i == 3)
                optionviewholder.badgeView.setVisibility(0);
            else
                optionviewholder.badgeView.setVisibility(8);
            optionviewholder.iconView.setVisibility(0);
            // the first icon belongs to the theme package's entry, which is only listed when installed
            if(!liveWallpaperInstalled)
                i++;
            // The index is the shifted position: one icon for each of OptionPickerDialog's seven
            // mode-0 services, plasma last.
            optionviewholder.iconView.setBackgroundResource((new int[] {
                2130837795, 2130837728, 2130837730, 2130837780, 2130838111, 2130838112, com.weldator.iosapp.kulauncher.R.drawable.live_wallpaper_plasma
            })[i]);
            optionviewholder.labelView.setPadding(0, 5, 0, 0);
        }
        // -1 hides the selector. Otherwise the row shows the checked image when its position
        // equals selected.
        if(dialog.selected == -1)
            optionviewholder.selectorView.setVisibility(8);
        else
        if(dialog.selected == i)
            optionviewholder.selectorView.setBackgroundResource(2130837686);
        else
            optionviewholder.selectorView.setBackgroundResource(2130837687);
        return view;
    }

    final OptionPickerDialog dialog;
    private LayoutInflater inflater = null;
    private boolean liveWallpaperInstalled = false;
}
