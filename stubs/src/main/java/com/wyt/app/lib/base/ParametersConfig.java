// Stand-in for the maker's library com.wyt.app.lib: app-wide settings in SharedPreferences; init(Context) also
// keeps the application context the other stand-ins (toasts, caches, token) use.
package com.wyt.app.lib.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.wyt.app.lib.utils.ActivityUtil;

public class ParametersConfig {
    private static Context appContext;
    private static ParametersConfig instance;
    private final SharedPreferences sp;

    private ParametersConfig(Context context) {
        sp = context.getSharedPreferences("wyt_parameters", Context.MODE_PRIVATE);
    }

    /** Called once from Application.onCreate. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        instance = new ParametersConfig(appContext);
        ActivityUtil.getInstance().init((Application) appContext);
    }

    public static Context getContext() {
        return appContext;
    }

    public static ParametersConfig getInstance() {
        return instance;
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }
}
