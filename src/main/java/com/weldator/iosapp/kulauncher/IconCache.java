package com.weldator.iosapp.kulauncher;

import android.content.Context;

import com.weldator.iosapp.kulauncher.utilities.StringUtils;

import java.io.File;

public final class IconCache {
	/**
	 * Static, so it is set by the most recent instance. deleteIcons needs one instance to have
	 * been built first.
	 */
	static String iconDir;
	IconSaveWorker saveWorker;

	public IconCache(Context context) {
		iconDir = context.getDir("icons",Context.MODE_PRIVATE).toString();
		this.saveWorker = new IconSaveWorker(iconDir);
	}

	public static void deleteIcons(String pkgName) {
		if (!StringUtils.isEmpty(pkgName)) {
			// Every file whose name starts with the package name and buildIconName's "#" is removed,
			// so com.foo leaves com.foobar's icons.
			File[] files=new File(iconDir).listFiles(new PrefixFilter(pkgName + "#"));
			for(File f:files){
				f.delete();
			}
		}
	}

	public static String buildIconName(String packageName, String className) {
		// Returns null only when both parts are empty. For example, "a.b" and "C" give
		// "a.b#C#v2.png".
		if (StringUtils.isEmpty(packageName) && StringUtils.isEmpty(className))
			return null;
		return packageName + "#" + className + "#v2.png";
	}

}
