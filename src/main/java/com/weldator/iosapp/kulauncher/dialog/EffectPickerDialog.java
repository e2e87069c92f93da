/*
 * Shows a grid of page-turning effects whose names come from a string array, each paired by
 * position with an icon and a locked flag. onCreate builds the Option list, skipping one entry on
 * devices below API 14, and binds the list to EffectGridAdapter. A handled tap stores the position
 * in selected, refreshes the grid, reports the position to the hosting EffectActivity as option
 * type 3, and closes the dialog 100 ms later.
 */
package com.weldator.iosapp.kulauncher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.activity.EffectActivity;
import com.weldator.iosapp.kulauncher.activity.Option;

import java.util.ArrayList;

public final class EffectPickerDialog extends Dialog
    implements android.widget.AdapterView.OnItemClickListener
{

    public EffectPickerDialog(Context ownerContext, int selectedPosition)
    {
        super(ownerContext, R.style.CustomDialog);
        gridView = null;
        adapter = null;
        entries = new ArrayList<>();
        selected = 0;
        context = null;
        context = ownerContext;
        selected = selectedPosition;
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.effect_picker_dialog, null);
        ((Button)view.findViewById(R.id.desk_transition_dialog_cancel_btn)).setOnClickListener(new GridCloseListener(this));
        String entryNames[] = context.getResources().getStringArray(R.array.all_page_turning_animation);
        // entryIcons and lockedFlags run in parallel with the string array. All three must keep the same order,
        // and the string array may hold at most 19 entries.
        int entryIcons[] = (new int[] {
            2130837710, 2130837716, 2130837704, 2130837722, 2130837708, 2130837717, 2130837714, 2130837707, 2130837712, 2130837720, 
            2130837705, 2130837711, 2130837719, 2130837718, 2130837706, 2130837709, 2130837721, 2130837713, 2130837715
        });
        boolean lockedFlags[] = (new boolean[] {
            false, false, false, false, false, false, false, false, false, false, 
            false, false, true, true, true, true, true, true, true
        });
        // The API-14-only entry is found by comparing its text with this string resource, not by
        // its position.
        String api14Entry = context.getResources().getString(2131559025);
        for(int j = 0; j < entryNames.length; j++)
        {
            // this entry is only offered from API level 14 on
            if(!api14Entry.equals(entryNames[j]) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                // Skipping an entry shifts the later positions, so indices in entries, and the
                // ones reported on a tap, are list positions rather than string-array positions.
                Option option = new Option(entryNames[j], entryIcons[j], lockedFlags[j]);
                entries.add(option);
            }
        }
        adapter = new EffectGridAdapter(this);
        gridView = (GridView)view.findViewById(R.id.desk_transition_dialog_effect_gridview);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        setContentView(view);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int itemIndex, long itemId)
    {
        if(!((Option)entries.get(itemIndex)).enabled)
        {
            selected = itemIndex;
            // Repaint the grid so the new selection shows before the delayed dismiss.
            adapter.notifyDataSetChanged();
            // The context must be an EffectActivity; a failed cast or callback is logged and the
            // dialog still closes.
            try
            {
                ((EffectActivity)context).onOptionSelected(3, itemIndex);
            }
            catch(Exception exception)
            {
                Log.d("debug", "DesktopTransitionDialog onItemClick error == " + exception);
            }
            (new Handler()).postDelayed(new GridDismissTask(this), 100L);
        }
    }

    private GridView gridView;
    private EffectGridAdapter adapter;
    /**
     * Filled in onCreate; positions in this list are what gets reported on a tap.
     */
    final ArrayList entries;
    /**
     * Grid position of the chosen effect, set by the constructor and on each handled tap.
     */
    int selected;
    Context context;
}
