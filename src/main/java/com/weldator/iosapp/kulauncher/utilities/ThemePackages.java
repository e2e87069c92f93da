/*
 * Holds two public arrays of package name strings, one named for weldator themes and one for ios
 * themes. The class has no behavior of its own.
 */
package com.weldator.iosapp.kulauncher.utilities;

public final class ThemePackages {

    public final static String weldatorThemePackages[] = new String[]{
        "com.gau.go.launcherex.theme",
        "com.op.weldator.launchertheme",
        "com.op.pro.weldator.launchertheme"
};

    public final static String iosThemePackages[] = new String[]{
    	"com.op.weldator.launchertheme.ios7",
    	"com.op.weldator.launchertheme.ios2",
        	"com.op.weldator.launchertheme.iospro"
};
}
