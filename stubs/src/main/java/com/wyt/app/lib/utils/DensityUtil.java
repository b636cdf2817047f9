// Stand-in for the maker's library com.wyt.app.lib: dp to pixel conversion.
package com.wyt.app.lib.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
