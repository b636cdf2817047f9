/*
 * Sets up shared singletons once when the process starts and exposes them through static fields,
 * so code without a Context can reach them. It also keeps the planned time of the next location
 * upload in its own preferences file.
 */
package com.rensarel.m.boat;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rensarel.m.boat.db.DBHelper;
import com.wyt.app.lib.base.ParametersConfig;
import com.wyt.app.lib.cache.ACache;

public class DriverApplication extends Application {

    /**
     * Null until onCreate runs, so getUpTime or putUpTime called before that throws a
     * NullPointerException.
     */
    public static Context appContext;
    public static DriverApplication mAppContext;
    public static ACache aCache;
    /** When false, the location services are neither started nor woken. */
    public static boolean ENABLE_LOCATION = true;

    private static final String PREFS_NAME = "driver_application";
    private static final String KEY_UP_TIME = "location_up_time";

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        mAppContext = this;
        ParametersConfig.init(this);
        aCache = ACache.get(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        DBHelper.getHelper(this).getWritableDatabase();
    }

    /** Time (ms) of the next location upload, 0 when none is planned. */
    public static long getUpTime() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_UP_TIME, 0L);
    }

    public static void putUpTime(long upTime) {
        // apply() writes to disk in the background, but a getUpTime right after already returns
        // the new value.
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_UP_TIME, upTime).apply();
    }
}
