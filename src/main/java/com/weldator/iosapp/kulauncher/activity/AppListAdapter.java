/*
 * Shows a list of apps that can handle an intent. The constructor turns each ResolveInfo into a
 * ChooserItem that holds its label and one shared copy of the base intent. getView recycles rows
 * through a ViewHolder kept as each row's tag. It loads an item's icon the first time the row is
 * drawn and caches it on the item. Every divider except the last one is indented.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;

import java.util.ArrayList;
import java.util.List;

final class AppListAdapter extends BaseAdapter {
    List items;
    private Context context;
    private List resolveInfos;
    private LayoutInflater inflater;
	final ChooserForWpActivity owner;
    final Intent baseIntent;

    public AppListAdapter(ChooserForWpActivity owner,Context context, List resolveInfos, Intent baseIntent) {
		super();
		this.items = new ArrayList();
		this.owner=owner;
		this.context = context;
        this.resolveInfos = resolveInfos;
        // The caller's intent is copied and the component is cleared on the copy, so the caller's
        // intent is left unchanged. That one copy goes to every ChooserItem, so changing it
        // changes them all.
        this.baseIntent = new Intent(baseIntent);
        this.baseIntent.setComponent(null);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        buildItems();
    }

    /**
     * Runs once, from the constructor. A null list leaves items empty, so getCount returns 0.
     * Labels are loaded here for every entry, but icons wait until getView.
     */
    private void buildItems() {
       
        if(resolveInfos != null){
        	int i;
        	 ChooserItem item;
            for(i=0;i<resolveInfos.size();i++){
            	ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.get(i);
            	item = new ChooserItem(owner,resolveInfo,resolveInfo.loadLabel(owner.packageManager), baseIntent);
                items.add(item);
            }
            
        }
        
    }
    
    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, final ViewGroup parent) {
    	
    	//节省内存,使用ViewHolder
    	 ViewHolder holder=null;
    	 if(convertView==null){
    		 holder=new ViewHolder(this);
    		 convertView = inflater.inflate(R.layout.item_app_chooser_for_lockwp, parent, false);
    		 holder.label=(TextView) convertView.findViewById(R.id.text);
    		 holder.icon=(ImageView) convertView.findViewById(R.id.icon);
    		 holder.divider=convertView.findViewById(R.id.divider);
    		 // The icon size is set only when a row is inflated. A recycled row keeps the size it
    		 // was given then.
    		 ViewGroup.LayoutParams lp = holder.icon.getLayoutParams();
             lp.width = lp.height = owner.iconSize;
    		 convertView.setTag(holder);
    	 }else{
    		 holder=(ViewHolder)convertView.getTag();
    	 }

        boolean isLastItem = position == items.size() - 1;
        ChooserItem data = (ChooserItem) items.get(position);

        holder.label.setText(data.label);
        // The icon is cached on the item, so scrolling back to a row does not load it again.
        if(data.icon == null){
        	data.icon=ChooserForWpActivity.loadIcon(owner, data.resolveInfo);
        }
        holder.icon.setImageDrawable(data.icon);        
        
        LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
        int left=0;
        int padding;
        // The last row keeps a leftMargin of 0, so its divider spans the full width. Other rows
        // start past the icon plus twice the header-height dimension. For example, an iconSize of
        // 48 and a 20px dimension give 48 + 40 = 88.
        if(!isLastItem){
        	padding = (int)(context.getResources()
                    .getDimension(R.dimen.settings_header_height) * 2.0f);
            left = owner.iconSize + padding;
        }
        dividerParams.leftMargin = left; 
        return convertView;
    }
}
