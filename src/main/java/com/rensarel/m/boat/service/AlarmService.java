/*
 * Started service that only logs its lifecycle callbacks; it refuses binding by returning a null
 * binder and asks to be recreated after it is killed.
 */
package com.rensarel.m.boat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.wyt.app.lib.utils.LogUtil;

public class AlarmService extends Service {

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.dout("AlarmService------onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.dout("AlarmService------onStartCommand");
		// START_STICKY makes the system recreate the service after it is killed and call this
		// method again, possibly with a null intent.
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		LogUtil.dout("AlarmService------onDestroy");
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		LogUtil.dout("AlarmService------onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		LogUtil.dout("AlarmService------onTrimMemory");
		super.onTrimMemory(level);
	}
}
