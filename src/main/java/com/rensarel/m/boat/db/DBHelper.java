/*
 * Provides one shared ORMLite SQLite helper for the app database file, created lazily by getHelper
 * with write-ahead logging turned off. First-time setup through createAppData and any version
 * upgrade through onUpgrade both call createOrUpData. That method creates the config, dictionary
 * and area tables only where they are missing, so existing rows survive an upgrade.
 */
package com.rensarel.m.boat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rensarel.m.boat.entity.AreaResponse;
import com.rensarel.m.boat.entity.ConfigInfo;
import com.rensarel.m.boat.entity.DictionaryInfo;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.wyt.app.lib.db.CommonDatabasesOpenhelper;

/**
 * 基于ormlite的数据库操作类
 * 自己应扩展的直接新增表
 * 或许要修改createAppData包下的内容
 */
public class DBHelper extends CommonDatabasesOpenhelper {

	// 数据库名称
    public static final String DATABASE_NAME = "cbb_ship.db";
	// 当前数据库版本
	private static final int DATABASE_VERSION = 1;

	// 单例操作
	private static DBHelper instance;
	/**
	 * 单例获取该Helper,防止多线程问题
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized DBHelper getHelper(Context context) {
		// The application context is used instead of the caller's, so the long-lived singleton
		// does not hold on to an activity or service.
		context= context.getApplicationContext();
		if (instance == null) {
			synchronized (DBHelper.class) {
				if (instance == null){
					// Only the first call builds the helper; later calls, with any context, get
					// this same instance back.
					instance = new DBHelper(context);
		        	//关闭预写日志
		    		instance.setWriteAheadLoggingEnabled(false);
				}
					
			}
		}
		return instance;
	}

	/**
	 * 创建数据库，构造默认
	 * @param context
     */
	private DBHelper(Context context) {
		super(context,DATABASE_NAME, DATABASE_VERSION);
	}
	

	/**
	 * create初始建表
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		super.onCreate(database, connectionSource);
	}

	/**
	 * 创建程序需要的数据
	 **/
	@Override
	public void createAppData() {
		createOrUpData();
	}

	/**
	 * 数据更新处理,覆写该方法必须进行createOrUpData()操作
	 * 把不需要保留的删掉，系统会自动创建，并不会删除以前已有的数据，除非你删除他们
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Nothing is dropped here, whatever oldVersion and newVersion are; missing tables are
		// added and existing ones are left as they are.
		createOrUpData();
		Log.e(DBHelper.class.getName(), "更新数据库成功");

	}

	/**
	 * 释放资源
	 */
	@Override
	public void close() {
		super.close();
	}

	/**
	 * 创建或者更新数据库版本
     */
	private void createOrUpData(){
		try {
			// This does nothing for a table that already exists, so repeating it on every create
			// and upgrade does no harm.
			TableUtils.createTableIfNotExists(connectionSource, ConfigInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, DictionaryInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, AreaResponse.class);
			Log.i(DBHelper.class.getName(), "创建数据库成功！");
		} catch (Exception e) {
			// The failure is logged and reported but not rethrown, so the caller continues; tables
			// after the failing one are not attempted.
			Log.i(DBHelper.class.getName(), "创建数据库失败！", e);
			CrashReport.postCatchedException(e);
			e.printStackTrace();
		}
	}
}
