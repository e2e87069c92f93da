/*
 * Wraps every layout set through setContentView(int) in a vertical LinearLayout whose first child
 * is a CommonTitleBar, so subclasses get the bar without declaring it in XML.
 */
package com.weldator.common.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.weldator.common.view.CommonTitleBar;

/**
 * Base of the app's screens: setContentView puts a CommonTitleBar above the given layout.
 */
public class BaseActivity extends FragmentActivity {

	/** The title bar above the content; set by setContentView. */
	protected CommonTitleBar commonTitleBar;

	@Override
	public void setContentView(int layoutResID) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		commonTitleBar = new CommonTitleBar(this);
		root.addView(commonTitleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Passing root with attachToRoot false resolves the inflated layout's own layout params
		// against a LinearLayout before it is added.
		root.addView(getLayoutInflater().inflate(layoutResID, root, false));
		super.setContentView(root);
	}
}
