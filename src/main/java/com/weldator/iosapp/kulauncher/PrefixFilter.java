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
	public final boolean accept(final File file, final String s) {
        // The directory argument is ignored, and the match is case-sensitive.
        return s.startsWith(this.prefix);
    }
}
