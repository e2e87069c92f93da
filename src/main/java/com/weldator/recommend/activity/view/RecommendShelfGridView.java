/*
 * GridView subclass with only the two standard constructors; it adds no behaviour, so its columns
 * come from layout attributes.
 */
package com.weldator.recommend.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The three-column shelf of recommended apps.
 */
public class RecommendShelfGridView extends GridView {
	public RecommendShelfGridView(Context context) {
		super(context);
	}

	public RecommendShelfGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
