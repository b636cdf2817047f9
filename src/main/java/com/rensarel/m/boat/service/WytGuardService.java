/*
 * Long-running Android service that keeps LiveLocationService alive. It binds to that service on
 * each start command and rebinds, or starts it again, when the connection drops or this service is
 * destroyed. A Timer checks every 60 seconds whether LiveLocationService is running and sends a
 * wake broadcast through AppReceiver if it is not. A repeating alarm broadcast to AppReceiver is
 * also set. A non-clearable notification that opens HomeActivity is shown, as a foreground
 * notification on Android O and later.
 */
package com.rensarel.m.boat.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.R;
import com.rensarel.m.boat.entity.GoodSupplyBean;
import com.rensarel.m.boat.receiver.AppReceiver;
import com.rensarel.m.boat.util.AlarmUtils;
import com.rensarel.m.boat.view.activity.HomeActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.wyt.app.lib.utils.ApkUtils;
import com.wyt.app.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WytGuardService extends Service {
    private static final int NOTIFICATION_FLAG = 0x1;
    /**
     * Created lazily in onBind and reused for later binds.
     */
    private MyBilder mBilder;
    ArrayList<GoodSupplyBean> mLoadData;
    private Handler mHandler;
    private final static String TAG = "WytGuardService";

    /**
     * Timer and task are replaced together by initSelfCheckTask; only the latest Timer is kept and
     * cancelled.
     */
    private TimerTask selfCheckTask = null;
    private Timer mTimer;
    private Notification mNotification;
    private NotificationManager notificationManager;

    /**
     * Every bind gets the same binder object.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (mBilder == null) {
            mBilder = new MyBilder();
        }
        return mBilder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // If setup or the notification throws, the self-check is set up again, so the heartbeat
        // can still run without the notification. The repeated setup cancels any Timer made before
        // the failure.
        try{
            mHandler = new Handler();
            initSelfCheckTask();
            // 显示内容通知
            startNotification(true);
        }catch (Exception e){
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            initSelfCheckTask();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG,"----onStartCommand!");

        // The service is addressed by action name with the package set, because Android requires
        // explicit intents for binding services from Lollipop on. START_STICKY asks the system to
        // recreate this service after it is killed.
        Intent itLive = new Intent("com.rensarel.m.boat.service.LiveLocationService");
        itLive.setPackage(this.getPackageName());
        bindService(itLive, connection, BIND_IMPORTANT);
        return START_STICKY;
    }

    /**
     * 初始化轮询检查任务
     */
    private void initSelfCheckTask() {
        // Cancelling the previous Timer keeps at most one heartbeat running when this method is
        // called again.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // 定时任务,执行自检,防止LiveLocationService被杀掉
        selfCheckTask = new TimerTask() {
            @Override
            public void run() {
                boolean serviceRunning = AppReceiver.isServiceRunning(WytGuardService.this, LiveLocationService.class);
                LogUtil.dout("LiveLocationService自检服务是否在运行:" + serviceRunning);
                if (!serviceRunning) {
                    AppReceiver.sendWakeBroadcast(WytGuardService.this);
                }
            }
        };
        // First check runs immediately, then every 60,000 ms.
        mTimer.schedule(selfCheckTask, 0, 60000); // 每一分钟检测一次心跳

        // 通过重复广播定时唤醒服务
        AlarmUtils.startRepeatBroadcastTask(this, AppReceiver.class, "com.rensarel.m.boat.ACTION_WAKEUP_SERVICE");
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtil.i(TAG,"LiveLocationService被杀死了");
            Intent intent = new Intent("com.rensarel.m.boat.service.LiveLocationService");
            intent.setPackage(getPackageName());
            startService(intent);
            bindService(intent, this, BIND_IMPORTANT);
        }

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder iBinder) {
            LogUtil.i(TAG, "LiveLocationService连接成功!");
            try {
                // mBilder exists only after something has bound to this service. Its call()
                // refreshes the Handler, heartbeat and notification in this process.
                if(mBilder!=null){
                    mBilder.call();
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Each call creates a new Handler and a new Timer (the old one cancelled) and posts the
     * notification again.
     */
    public class MyBilder extends IService.Stub {
        @Override
        public void call() throws RemoteException {
            LogUtil.i(TAG,"绑定成功!");
            mHandler = new Handler();
            initSelfCheckTask();
            startNotification(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The Timer is cancelled before anything else, because its thread would otherwise keep
            // running after this service is gone. LiveLocationService is then started again, in
            // the foreground form required from Android O on.
            mTimer.cancel();
            unbindService(connection);
            Intent intent = new Intent();
            intent.setAction("com.rensarel.m.boat.service.LiveLocationService");
            intent.setPackage(getPackageName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogUtil.i("启动guardService");
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            bindService(intent, connection, BIND_IMPORTANT);
        }catch (Exception e){
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 设置的通知出现的效果效果
     */
    private void setNotification() {
        // Rebuilds the notification on each call. The O+ channel uses the same id string as the
        // builder and IMPORTANCE_MIN, so the notification stays low priority.
        notificationManager = (NotificationManager) DriverApplication.mAppContext.getSystemService(NOTIFICATION_SERVICE);

        //Builder是兼容版本的，V4中的
        NotificationCompat.Builder builder;

        // 当创建直接BulderNotification（直接使用Notification）的时候，
        // 需要判断如果当前系统是8.0以上系统，一定要调用上下面的语句
        //兼容8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("com.rensarel.m.boat", "优先通知", NotificationManager.IMPORTANCE_MIN);//设置通知优先级
            mChannel.setLightColor(Color.GREEN);//通知指示灯
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);//下拉列表列
            notificationManager.createNotificationChannel(mChannel);//创建通道
            builder = new NotificationCompat.Builder(DriverApplication.appContext, "com.rensarel.m.boat");
        } else {
            builder = new NotificationCompat.Builder(DriverApplication.appContext);
        }
        Intent intent = new Intent(DriverApplication.appContext, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 1200 with flags 0. Tapping the notification brings HomeActivity to the top
        // and clears activities above it.
        PendingIntent pi = PendingIntent.getActivity(DriverApplication.appContext, 1200, intent, 0);

        //创建对应通知对象，并设置属性
        builder.setContentTitle(ApkUtils.getAppName(this))
                .setContentText("点击进入应用")
                .setContentIntent(pi)
                .setTicker("运输时，请不要关闭应用")
                .setWhen(System.currentTimeMillis())
                .setDefaults(8)
                .setSmallIcon(R.mipmap.ic_launcher);

        // 3.发起通知
        mNotification = builder.build();
        // FLAG_NO_CLEAR stops the user from clearing the notification with clear-all.
        mNotification.flags |= Notification.FLAG_NO_CLEAR;// 设置常驻Flag,


    }
    /**
     * 开启通知
     *
     * @param bIsShow 是否开启？
     */
    private void startNotification(boolean bIsShow) {
        // Every call builds the notification again first. Showing uses id 10, via startForeground
        // from Android O on and a plain notify before it. Hiding uses stopForeground on O and
        // later, or a cancel on older versions. Exceptions are reported and swallowed, so a
        // notification problem never stops the service.
        try {
            setNotification();
            if (bIsShow) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForeground(10, mNotification);//id不能为0
                }else{
                    notificationManager.notify(10, mNotification);
                }
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    stopForeground(true);
                }else {
                    notificationManager.cancel(NOTIFICATION_FLAG);
                }
            }

        }catch (Exception e){
            CrashReport.postCatchedException(e);
            LogUtil.dout("---通知显示隐藏异常"+e);
        }

    }

}
