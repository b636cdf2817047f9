/*
 * Opens the same-named database file directly at a full path built from FileUtils, in read-write
 * mode, instead of letting the superclass create or upgrade it. onCreate, onUpgrade and
 * createAppData do nothing, so the file and its tables must already exist at DATABASE_PATH.
 * getHelper hands out one shared instance built on the application context.
 */
package com.rensarel.m.boat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.util.FileUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.wyt.app.lib.db.CommonDatabasesOpenhelper;

import java.util.HashMap;
import java.util.Map;

public class ExternalDataBaseHelper extends CommonDatabasesOpenhelper {
    /**
     * Read once when the class loads, so DriverApplication.appContext must already be set by then.
     */
    private static String PACKAGE_NAME = DriverApplication.appContext.getPackageName();

    private static ExternalDataBaseHelper instance;
    // 数据库名称
    public static final String DB_NAME = "cbb_ship.db";
    // 数据库路径
    public static final String DB_PATH = FileUtils.getAppDataBasePath(DB_NAME);
    // 数据库路径
    public static final String DATABASE_PATH = DB_PATH + "/" + DB_NAME;
    // 当前数据库版本
    private static final int DATABASE_VERSION = 1;

    private Map<String, Dao> daos = new HashMap<String, Dao>();

    /**
     * 创建数据库，构造默认
     * @param context
     */
    public ExternalDataBaseHelper(Context context) {
        super(context, DB_NAME, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Each call opens a new read-write handle on the file, even for reads, and SQLiteDatabase
        // throws if the file cannot be opened.
        return SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public synchronized static ExternalDataBaseHelper getHelper(Context context) {
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (ExternalDataBaseHelper.class) {
                if (instance == null) {
                    instance = new ExternalDataBaseHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void createAppData() {

    }


}
