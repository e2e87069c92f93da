/*
 * Accepts file names starting with the given prefix, case-sensitively and regardless of directory;
 * IconCache uses it to select icon files.
 */
package com.weldator.iosapp.kulauncher;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixFilter implements FilenameFilter
{
    final String prefix;

    PrefixFilter(final String prefix) {
        this.prefix = prefix;
    }

    @Override
	public final boolean accept(final File dir, final String name) {
        return name.startsWith(this.prefix);
    }
}
