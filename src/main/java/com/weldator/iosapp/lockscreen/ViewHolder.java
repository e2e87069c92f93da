/*
 * Caches a chooser row's title, icon and divider views in the row's tag, so ChooserAdapter.getView
 * looks them up once per inflated row.
 */
package com.weldator.iosapp.lockscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{

	
	public ViewHolder(ChooserAdapter chooserAdapter)
	{
		super();
		adapter = chooserAdapter;
	}
	
	final ChooserAdapter adapter;
	TextView title;
	ImageView icon;
	View divider;
}
