// Stand-in for the maker's library com.wyt.app.lib: screen measures.
package com.wyt.app.lib.utils;

import android.content.Context;

public class ScreenUtils {

    /** Height of the status bar in pixels. */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
