/*
 * Binds each tool in the activity's tools list to a grid cell showing its icon and title, with a
 * state text colour when one is set. Each cell's height is the grid's current height split across
 * visibleRows; for example, a 600 px grid with 3 rows gives 200 px cells.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;

final class ToolsGridAdapter extends BaseAdapter {
	
	final AllToolsActivity owner;
	
	private ToolsGridAdapter(AllToolsActivity parent) {
        super();
        owner = parent;
	}

	ToolsGridAdapter(AllToolsActivity parent, byte unused) {
		this(parent);
	}

    
	@Override
	public int getCount() {
		return owner.tools.size();
	}

    @Override
    public Object getItem(int position)
    {
        return owner.tools.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
	    // A fresh view is inflated on every call and convertView is ignored, so each bind picks up
	    // the tool's current icon, colour and the grid's current height.
	    view = LayoutInflater.from(owner).inflate(R.layout.item_dataconnection, null);
	    view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, owner.toolsGrid.getHeight() / AllToolsActivity.visibleRows));
	    ImageView iconView =(ImageView) view.findViewById(R.id.all_tools_item_img);
	    TextView titleText = (TextView) view.findViewById(R.id.widget_title);
        ToggleItem tool = (ToggleItem)owner.tools.get(position);

        iconView.setImageResource(tool.iconRes);
        // An indicatorRes of 0 means no colour was chosen, so the layout's default text colour
        // stays.
        if(tool.indicatorRes != 0)
        	titleText.setTextColor(owner.getResources().getColor(tool.indicatorRes));
        titleText.setText(tool.title);
        return view;
    }

}
