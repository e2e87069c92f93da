/*
 * Holds one row of the app chooser: the resolved activity, its label, the intent it was built with
 * and an icon. The icon stays null until the list first draws the row, and subtitle is always
 * null.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

final class ChooserItem {
    ResolveInfo resolveInfo;
    CharSequence label;
    CharSequence subtitle;
    Intent intent;
    Drawable icon;
	final ChooserForWpActivity owner;

    ChooserItem(ChooserForWpActivity owner,ResolveInfo resolveInfo, CharSequence label, Intent intent) {
		this.owner=owner;
		this.resolveInfo = resolveInfo;
        this.label = label;
        this.subtitle = null;
        this.intent = intent;
    }
}
