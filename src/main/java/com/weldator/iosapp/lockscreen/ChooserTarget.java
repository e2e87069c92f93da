/*
 * One row of the chooser: the resolved activity, its label and the adapter's shared intent. Its
 * icon starts null and is filled in by ChooserAdapter.getView on first display.
 */
package com.weldator.iosapp.lockscreen;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

final class ChooserTarget
{
	
	
	final WallpaperChooserActivity owner;
	
	ResolveInfo resolveInfo;
	Intent intent;
	
	ChooserTarget(WallpaperChooserActivity wallpaperChooserActivity, ResolveInfo info, CharSequence targetLabel, Intent baseIntent)
	{
		owner = wallpaperChooserActivity;
		resolveInfo = info;
		label = targetLabel;
		intent = baseIntent;
	}
	
	CharSequence label;
	Drawable icon;
}
