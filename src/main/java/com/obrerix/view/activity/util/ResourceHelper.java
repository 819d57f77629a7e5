package com.obrerix.view.activity.util;

import android.content.Context;
import android.util.TypedValue;

public class ResourceHelper {

    /**
     * Converts a size in density-independent pixels to screen pixels, e.g. 10 gives 20 on an
     * xhdpi screen.
     */
    public static int pixelsToDPI(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
