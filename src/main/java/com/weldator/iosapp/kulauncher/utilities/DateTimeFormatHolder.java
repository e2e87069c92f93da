/*
 * Gives each thread its own date plus 24-hour time SimpleDateFormat, since SimpleDateFormat
 * instances are not thread-safe.
 */
package com.weldator.iosapp.kulauncher.utilities;

import java.text.SimpleDateFormat;

final class DateTimeFormatHolder extends ThreadLocal
{
    protected final Object initialValue()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
