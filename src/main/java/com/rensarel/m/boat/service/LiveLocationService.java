/*
 * Long-running service that drives periodic location uploads and keeps restarting a companion
 * guard service. onCreate starts a once-a-minute timer that sends a wake broadcast when
 * WytGuardService is not running, and it registers screen on/off listeners. onStartCommand binds
 * the guard, posts a non-clearable notification and starts UplocationTask on the main-thread
 * Handler. When the guard connects, the binder's call() starts and rebinds it, and onDestroy also
 * restarts and rebinds it. Every bind and unbind of the guard uses the single connection field.
 */
package com.rensarel.m.boat.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.R;
import com.rensarel.m.boat.entity.ArrivedBean;
import com.rensarel.m.boat.receiver.AppReceiver;
import com.rensarel.m.boat.view.activity.HomeActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.wyt.app.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LiveLocationService extends Service {
    public static final String ANDROID_CHANNEL_ID = "com.rensarel.m.boat";
    public static final String ANDROID_CHANNEL_NAME = "wyt_driver_not";
    public static final int NOTIFICATION_ID = 10;

    /**
     * Stays null until some client binds to this service, so until then onServiceConnected has
     * nothing to call.
     */
    public IServiceBilder mBilder;

    private TimerTask selfCheckTask = null;
    /**
     * Owns selfCheckTask; onDestroy cancels it, which ends the once-a-minute check.
     */
    private Timer mTimer;
    private Handler mHandler;
    private Notification mNotification;
    private NotificationManager mNotificationManager;

    ArrayList<ArrivedBean> mLoadData;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
    	if(mBilder == null){
		    mBilder = new IServiceBilder();
	    }
	    return mBilder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Failures here are reported to the crash reporter and swallowed so the service still
        // starts; onStartCommand recreates mHandler if it is still null.
        try {
            mHandler = new Handler();
            initSelfCheckTask();
            initScreenManager();
        } catch (Exception e) {
	        CrashReport.postCatchedException(e);
            LogUtil.e("onStartCommand",e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("----onStartCommand---");
        try {
            //1.开启后台守护Service
            Intent guardService = new Intent(LiveLocationService.this,WytGuardService.class);
            // BIND_IMPORTANT asks the system to treat the guard as important as this client; the
            // connection callbacks below react to its connects and disconnects.
            bindService(guardService, connection, Context.BIND_IMPORTANT);
        }catch (Exception e){
            // If binding throws, the connection is unbound and bound again with the same intent; a
            // failure inside this catch propagates out of onStartCommand.
            e.printStackTrace();
            LogUtil.e("出现绑定的Service泄漏异常！");
            unbindService(connection);
            Intent guardService = new Intent(LiveLocationService.this,WytGuardService.class);
            bindService(guardService, connection, Context.BIND_IMPORTANT);
        }
        //2.设置通知栏
        startNotification( true);
		//3.启动上传位置任务
        if(mHandler == null){
            mHandler = new Handler();
        }
		// Invoked on every start command, repeated starts included, with the shared handler and
		// mLoadData.
		UplocationTask.getInstance(this).start(mHandler,mLoadData);
		// START_STICKY makes the system recreate the service after a kill and call this method
		// again, possibly with a null intent.
		return Service.START_STICKY;
    }

    /**
     * 启动service的检测 如果service消亡，1分钟内会重新启动
     */
    private void initSelfCheckTask() {
        mTimer = new Timer();
        selfCheckTask = new TimerTask() {
            @Override
            public void run() {
                // Only the guard's running state is checked here; when it is down, AppReceiver's
                // wake broadcast is the sole action taken.
                boolean status = AppReceiver.isServiceRunning(LiveLocationService.this,
                        WytGuardService.class);
                LogUtil.i("LiveLocationService---running state:"+status);
                if(!status){
                    AppReceiver.sendWakeBroadcast(LiveLocationService.this);
                }
            }
        };

        // The first run is immediate (delay 0), then repeats every 60*1000 = 60000 ms, once a
        // minute, on the Timer's own thread rather than the main thread.
        mTimer.schedule(selfCheckTask, 0, 60*1000);
    }

    /**
     * 设置NotificationManager
     */
    private void setNotification() {
        mNotificationManager = (NotificationManager) DriverApplication.mAppContext.getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;
        //创建通知渠道
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O) {
            // From API 26 a notification must name a channel; re-creating a channel with an
            // existing ID does not reset its importance, so repeated calls keep the first
            // settings.
            NotificationChannel notificationChannel = new NotificationChannel(ANDROID_CHANNEL_ID,
                    "优先通知",
                    NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(DriverApplication.appContext,ANDROID_CHANNEL_ID);
        } else {
            mBuilder = new NotificationCompat.Builder(DriverApplication.appContext);
        }
        Intent startMain = new Intent(DriverApplication.appContext, HomeActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a HomeActivity already at the top of the task
        // instead of stacking a new one.
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent mPendingIntent = PendingIntent.getActivity(DriverApplication.appContext,1200, startMain,0);
        mBuilder.setContentTitle("物云通-司机版")
                .setContentText("点击进入应用")
                .setContentIntent(mPendingIntent)
                .setTicker("运输时，请不要关闭应用")
                .setWhen(System.currentTimeMillis())
                .setDefaults(8)
                .setSmallIcon(R.mipmap.ic_launcher);
        mNotification = mBuilder.build();
        // FLAG_NO_CLEAR keeps the user's clear-all action from removing this notification.
        mNotification.flags |= Notification.FLAG_NO_CLEAR;
    }


    /***
     * 打开或关闭通知栏
     * @param isOpen  是否打开通知栏
     */
    private void startNotification( boolean isOpen){
        // isOpen is true at its only call in this class, so the cancel branch is not reached
        // there; any failure in building or posting is logged and reported, not rethrown.
        try {
            setNotification();
            if (isOpen) {
                if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O) {
                    // From API 26, startForeground ties the service to the notification as a
                    // foreground service; below that, the notification is only posted and the
                    // service is not put in the foreground.
                    startForeground(NOTIFICATION_ID, mNotification);
                } else {
                    mNotificationManager.notify(NOTIFICATION_ID, mNotification);
                }
            } else {
                mNotificationManager.cancel(NOTIFICATION_ID);
            }

        }catch (Exception e){
            LogUtil.dout("---通知显示隐藏异常"+e);
            CrashReport.postCatchedException(e);
        }
    }


    /**
     * This one connection object is shared by every bind and unbind of the guard in this class.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            //可能异常：守护进程被杀，闪退
            LogUtil.i("LiveLocationService","WytGuardService被杀死了");
            //启动守护进程服务
            Intent guardService = new Intent("com.rensarel.m.boat.service.WytGuardService");
            guardService.setPackage(getPackageName());
            startService(guardService);
            bindService(guardService, connection, Context.BIND_IMPORTANT);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.i("LiveLocationService","WytGuardService连接成功!");
            try {
                // mBilder exists only after a client has bound to this service, so until then a
                // successful guard connection triggers nothing further.
                if(mBilder != null) {
                    mBilder.call();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Binder handed to clients. Each call() starts and rebinds the guard; onServiceConnected also
     * invokes it directly on the object, not across processes.
     */
    public class IServiceBilder extends IService.Stub {

        @Override
        public void call() throws RemoteException {
            //绑定成功后，启动并绑定WytGuardService，保持app存活
            LogUtil.i("LiveLocationService","绑定成功!");
            Intent guardService = new Intent("com.rensarel.m.boat.service.WytGuardService");
            guardService.setPackage(getPackageName());
            startService(guardService);
            bindService(guardService, connection, Context.BIND_IMPORTANT);
        }
    }


	/**
	 * 销毁时重新启动并绑定守护进程服务
	 */
    @Override
    public void onDestroy() {
            super.onDestroy();
        // Cancelling the timer ends the minute check before the guard is restarted; any exception
        // here, from unbinding or starting, is logged and reported.
        try {
            mTimer.cancel();
            unbindService(connection);
            //启动-守护进程
            Intent guardService = new Intent();
	        guardService.setAction("com.rensarel.m.boat.service.WytGuardService");
	        guardService.setPackage(getPackageName());
            // startForegroundService is required from API 26 to start a service while the app may
            // be in the background, and the started service must then call startForeground soon
            // after.
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O) {
                LogUtil.i("启动guardService");
                startForegroundService(guardService);
            }else {
                startService(guardService);
            }
            bindService(guardService, connection, Context.BIND_IMPORTANT);
        }catch (Exception e){
            LogUtil.e("LiveLocationService销毁时出现异常");
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 屏幕锁屏的监听
     */
    private void initScreenManager(){
        ScreenManager screenManager = ScreenManager.getInstance(LiveLocationService.this);
        ScreenBroadcastListener mListener = new ScreenBroadcastListener(LiveLocationService.this);
        // Both screen on and screen off restart the location client on API 24 and above; screen
        // off then starts the activity held by ScreenManager, and screen on finishes it.
        mListener.registerListener(new ScreenBroadcastListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
	        	// The restart is limited to API 24 (N) and above, the same as in onScreenOff.
	        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    LogUtil.i("重启百度定位服务2");
                    UplocationTask.getInstance(LiveLocationService.this).getBaiduLocation().getLocationClient().restart();
                }
                Log.d("LiveService", "---onScreenOn---finishActivity");
                screenManager.finishActivity();
            }

            @Override
            public void onScreenOff() {
	        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    LogUtil.i("重启百度定位服务2");
                    UplocationTask.getInstance(LiveLocationService.this).getBaiduLocation().getLocationClient().restart();
                }
                Log.d("LiveService", "---onScreenOff---startActivity");
                screenManager.startActivity();
            }

        });
    }


}
