// Stand-in for the maker's library com.wyt.app.lib: facts about the installed app.
package com.wyt.app.lib.utils;

import android.content.Context;

public class ApkUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
