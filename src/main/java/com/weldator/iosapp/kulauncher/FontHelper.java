/*
 * Keeps the application context and lazily supplies the default typeface. It also measures a
 * string's pixel width by adding up the width of each character.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

public final class FontHelper
{
    private Context context;
    private Typeface typeface;
    
    public FontHelper(Context context)
    {
        this.context = context.getApplicationContext();
    }
    
    public final Typeface getTypeface()
    {   
        if (this.typeface == null)
        {
            this.typeface = Typeface.DEFAULT;
        }
        
        return this.typeface;
    }
    
 
    public static int measureText(Paint paint, String label)
    {
        int total = 0;
        int length;
        
        // A null or empty label returns 0 without calling the paint.
        if ((label != null) && (length = label.length()) > 0)
        {
            float[] charWidths = new float[length];
            paint.getTextWidths(label, charWidths);
            for (int i = 0; i < length; ++i) {
                // Each width is rounded up before it is added, so widths 4.2 and 5.1 give 5 + 6 =
                // 11 rather than 9.3.
                total += (int)Math.ceil(charWidths[i]);
            }
        }
        return total;
    }
}
