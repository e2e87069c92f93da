/*
 * Looks up resource ids at run time by type and name in the app's own package, using the context
 * stored by init. init must run before any lookup, otherwise getResourceId throws
 * NullPointerException on the null context.
 */
package com.weldator.recommend.resource;

import android.content.Context;

/**
 * Finds the app's resources of the recommendation screens by type and name.
 */
public final class ResourceIdResolver {
	public static final String STRING_TYPE = "string";
	public static final String LAYOUT_TYPE = "layout";
	public static final String ID_TYPE = "id";
	public static final String ANIM_TYPE = "anim";
	public static final String DRAWABLE_TYPE = "drawable";

	private static Context context;

	public static void init(Context appContext) {
		context = appContext;
	}

	/** The id of the resource, or 0 when there is none of that type and name. */
	public static int getResourceId(String type, String name) {
		// getIdentifier takes name, type and package in that order; the type constants above are
		// the resource folder names it expects.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
