/*
 * Converts lengths in density-independent pixels to whole pixels using the context's display
 * metrics.
 */
package com.brabevio.droid.utils;

import android.content.Context;
import android.util.TypedValue;

public class ScreenUtils
{
    public static int convertDipsToPixels(int dips, Context c)
    {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, c.getResources().getDisplayMetrics());
    }
}
