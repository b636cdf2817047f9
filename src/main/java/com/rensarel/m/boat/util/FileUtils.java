package com.rensarel.m.boat.util;

import com.rensarel.m.boat.DriverApplication;

public class FileUtils {

    /** The folder that holds the app's database file dbName. */
    public static String getAppDataBasePath(String dbName) {
        return DriverApplication.appContext.getDatabasePath(dbName).getParent();
    }
}
