// Stand-in for wheelview's PixelUtil (library not served here): dp to pixels with the display density.
package com.mass.wheelview.util;

import android.content.Context;

public final class PixelUtil {
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
