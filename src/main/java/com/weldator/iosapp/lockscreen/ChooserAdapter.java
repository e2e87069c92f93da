/*
 * Shows the activities that can handle an intent as icon-and-label rows in a ListView. The
 * constructor copies the intent, clears its component and builds one ChooserTarget per
 * ResolveInfo. getView inflates or reuses a row and loads each target's icon through the owning
 * activity the first time it is shown. The activity's packageManager and iconSize must already be
 * set when an adapter is made.
 */
package com.weldator.iosapp.lockscreen;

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

import com.weldator.lockscreen.R;

import java.util.ArrayList;
import java.util.List;

final class ChooserAdapter extends BaseAdapter
{


	public ChooserAdapter(WallpaperChooserActivity wallpaperChooserActivity, Context _context, List _resolveInfos, Intent intent)
	{
		super();
		activity = wallpaperChooserActivity;
		targets = new ArrayList();
		context = _context;
		resolveInfos = _resolveInfos;
		// Every target shares this one copy. The cleared component keeps it implicit until
		// onItemClick copies it and sets a concrete one.
		baseIntent = new Intent(intent);
		baseIntent.setComponent(null);
		inflater = (LayoutInflater)_context.getSystemService("layout_inflater");
		buildTargets();
	}
	
	private void buildTargets()
	{
		// A null list leaves targets empty, so getCount returns 0.
		if(resolveInfos == null)
			return;
		for(int i = 0; i < resolveInfos.size(); i++)
		{
			ResolveInfo info = (ResolveInfo)resolveInfos.get(i);
			ChooserTarget target = new ChooserTarget(activity, info, info.loadLabel(activity.packageManager), baseIntent);
			targets.add(target);
		}

	}
	
	public final int getCount()
	{
		return targets.size();
	}
	
	public final Object getItem(int position)
	{
		return targets.get(position);
	}
	
	public final long getItemId(int position)
	{
		return 0L;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if(convertView == null)
		{
			viewHolder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.lockscreen_resolve_list_item, parent, false);
			viewHolder.title = (TextView)convertView.findViewById(R.id.resolver_title);
			viewHolder.icon = (ImageView)convertView.findViewById(R.id.resolver_icon);
			viewHolder.divider = convertView.findViewById(R.id.divider);
			ViewGroup.LayoutParams iconParams = viewHolder.icon.getLayoutParams();
			// The square size is set once per inflated row; recycled rows keep it.
			iconParams.width = iconParams.height = activity.iconSize;
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		boolean isLast = position == targets.size() - 1;
		ChooserTarget item = (ChooserTarget)targets.get(position);
		viewHolder.title.setText(item.label);
		// The icon is loaded once per target and cached on it, so scrolling back does not query
		// the package manager again.
		if(item.icon == null)
		item.icon = activity.getResolveIcon(item.resolveInfo);
		viewHolder.icon.setImageDrawable(item.icon);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)((ViewHolder)convertView.getTag()).divider.getLayoutParams();
		// Indents the divider past the icon and both margins: a 57 px icon and an 8 px margin give
		// 57 + 16 = 73. The last row's divider starts at 0, with no indent.
		params.leftMargin = isLast ? 0 : (int)(activity.iconSize + context.getResources().getDimension(R.dimen.lockscreen_item_margin)*2);
		return convertView;
	}
	
	List targets;
	private Context context;
	private List resolveInfos;
	final Intent baseIntent;
	private LayoutInflater inflater;
	final WallpaperChooserActivity activity;
}
