/*
 * Gives each thread its own year-month-day SimpleDateFormat, since SimpleDateFormat instances are
 * not thread-safe.
 */
package com.weldator.iosapp.kulauncher.utilities;

import java.text.SimpleDateFormat;

final class DateFormatHolder extends ThreadLocal
{
    protected final Object initialValue()
    {
        return new SimpleDateFormat("yyyy-MM-dd");
    }
}
