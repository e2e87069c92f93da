/*
 * Binds OptionPickerDialog's item texts to list rows. It reads the dialog's items, mode and
 * selected on each bind, so notifyDataSetChanged shows a new choice. Rows are recycled through an
 * OptionViewHolder kept in the view tag. In mode 0 each row also gets a live wallpaper icon, and a
 * theme check made once at construction shifts icon positions by one when the theme entry is
 * absent.
 */
package com.weldator.iosapp.kulauncher.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;

final class OptionAdapter extends BaseAdapter
{

    public OptionAdapter(OptionPickerDialog pickerDialog)
    {
        dialog = pickerDialog;
        inflater = (LayoutInflater)pickerDialog.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Checked once per adapter, so the icon mapping does not change while the dialog is open.
        liveWallpaperInstalled = OptionPickerDialog.isLiveWallpaperInstalled(pickerDialog.context);
    }

    @Override
    public final int getCount()
    {
        // One row per item text.
        return dialog.items.length;
    }

    @Override
    public final Object getItem(int itemIndex)
    {
        return null;
    }

    @Override
    public final long getItemId(int itemIndex)
    {
        return itemIndex;
    }

    @Override
    public final View getView(int itemIndex, View view, ViewGroup parent)
    {
        OptionViewHolder rowHolder;
        // A null view means there is no row to recycle: inflate one and cache its children in a
        // holder stored on the tag.
        if(view == null)
        {
            view = inflater.inflate(R.layout.option_picker_item, parent, false);
            rowHolder = new OptionViewHolder(dialog, (byte)0);
            rowHolder.labelView = (TextView)view.findViewById(R.id.desk_setting_classify_choice_list_item_title);
            rowHolder.selectorView = (ImageView)view.findViewById(R.id.desk_setting_classify_choice_list_item_gridview);
            rowHolder.iconView = (ImageView)view.findViewById(R.id.live_wallpaper_icon);
            rowHolder.badgeView = (ImageView)view.findViewById(R.id.desk_setting_classify_choice_list_item_hot);
            view.setTag(rowHolder);
        } else
        {
            rowHolder = (OptionViewHolder)view.getTag();
        }
        rowHolder.labelView.setText(dialog.items[itemIndex]);
        if(dialog.mode == 0)
        {
            // Only row 3 shows the badge, counted before the shift below.
            if(itemIndex == 3)
                rowHolder.badgeView.setVisibility(View.VISIBLE);
            else
                rowHolder.badgeView.setVisibility(View.GONE);
            rowHolder.iconView.setVisibility(View.VISIBLE);
            // the first icon belongs to the theme package's entry, which is only listed when installed
            if(!liveWallpaperInstalled)
                itemIndex++;
            // The index is the shifted position: one icon for each of OptionPickerDialog's seven
            // mode-0 services, plasma last.
            rowHolder.iconView.setBackgroundResource((new int[] {
                2130837795, 2130837728, 2130837730, 2130837780, 2130838111, 2130838112, R.drawable.live_wallpaper_plasma
            })[itemIndex]);
            rowHolder.labelView.setPadding(0, 5, 0, 0);
        }
        // A selected value of -1 hides the selector on every row; otherwise the matching row gets
        // one drawable and every other row another. In mode 0 the match uses the shifted index.
        if(dialog.selected == -1)
            rowHolder.selectorView.setVisibility(View.GONE);
        else
        if(dialog.selected == itemIndex)
            rowHolder.selectorView.setBackgroundResource(2130837686);
        else
            rowHolder.selectorView.setBackgroundResource(2130837687);
        return view;
    }

    final OptionPickerDialog dialog;
    private LayoutInflater inflater = null;
    private boolean liveWallpaperInstalled = false;
}
