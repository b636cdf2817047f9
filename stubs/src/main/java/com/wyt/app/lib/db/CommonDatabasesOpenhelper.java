// Stand-in for the maker's library com.wyt.app.lib: ORMLite open helper whose onCreate makes the app's tables
// through createAppData().
package com.wyt.app.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public abstract class CommonDatabasesOpenhelper extends OrmLiteSqliteOpenHelper {

    public CommonDatabasesOpenhelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createAppData();
    }

    /** Creates the tables and data the app needs. */
    public abstract void createAppData();
}
