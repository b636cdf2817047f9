// Stand-in for the maker's library com.wyt.app.lib: toasts, by default on the application context.
package com.wyt.app.lib.utils;

import android.content.Context;
import android.widget.Toast;

import com.wyt.app.lib.base.ParametersConfig;

public class ToastUtils {

    public static void toastShort(String text) {
        toastShort(ParametersConfig.getContext(), text);
    }

    public static void toastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(String text) {
        Toast.makeText(ParametersConfig.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
