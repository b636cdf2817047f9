/*
 * Service that keeps a non-clearable notification up and, on each start or binder call, plays a
 * raw audio clip for about 2.6 seconds on a fresh thread before pausing it. On API 26 and above it
 * goes foreground and lends the same notification to the location client for foreground location.
 * The MediaPlayer field is shared between those threads and onDestroy, which releases and nulls it
 * under the instance lock. Below API 26, onDestroy starts the service again.
 */
package com.rensarel.m.boat.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.R;
import com.rensarel.m.boat.view.activity.HomeActivity;
import com.wyt.app.lib.utils.ApkUtils;
import com.wyt.app.lib.utils.LogUtil;

//常驻服务
public class SingASongService extends Service {
    private static final String TAG = "SingASongService";
    private NotificationManager mNotificationManager;

    private MyBinder binder;
    private Notification mNotification;

    /**
     * Created in onCreate, or by MyBinder.call when null; stopPlaySong releases and nulls it. It
     * is read from worker threads as well as the main thread.
     */
    private MediaPlayer mMediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null) {
            binder = new MyBinder();
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMediaPlayer = MediaPlayer.create(DriverApplication.appContext, R.raw.no_mic);
        // With looping on, start() keeps playing until the pause that follows the 2.6-second
        // sleep.
        mMediaPlayer.setLooping(true);//设置为循环播放
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        createNotification();
        //在子线程中短暂播放音乐
        new Thread(new Runnable() {
            @Override
            public void run() {
                startPlaySong();
            }
        }).start();
        return START_STICKY;
    }

    /**
     * 启动播放音乐
     */
    private void startPlaySong() {
        // The null branch covers a start after stopPlaySong released the player; a player created
        // here is not given setLooping, unlike those from onCreate and MyBinder.call.
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(DriverApplication.appContext, R.raw.no_mic);
            mMediaPlayer.start();
        } else {
            mMediaPlayer.start();
        }
        try {
            // Playback runs for 2600 ms on this worker thread; an interrupt only cuts the wait
            // short, and the pause still follows.
            Thread.sleep(2600);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Checked again because onDestroy may release and null the player during the sleep;
        // stopPlaySong holds the same lock, so it cannot release the player between check and pause.
        synchronized (this) {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //结束播放音乐
        mMediaPlayer.pause();
        stopPlaySong();
        //重新启动服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above only this log line runs and nothing restarts the service;
            // startService is called only below that level.
            LogUtil.i("启动SASS");
        } else {
            startService(new Intent(getApplicationContext(), SingASongService.class));
        }
    }

    /**
     * 结束播放音乐
     */
    private synchronized void stopPlaySong() {
        // After the first call the field is null, so later calls do nothing.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 设置NotificationManager
     */
    private void createNotification() {
        // Uses the same channel ID and notification ID as LiveLocationService, so both services
        // post into one channel and share notification slot 10.
        mNotificationManager = (NotificationManager) DriverApplication.mAppContext.getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;
        //创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(LiveLocationService.ANDROID_CHANNEL_ID,
                    "优先通知",
                    NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(DriverApplication.appContext, LiveLocationService.ANDROID_CHANNEL_ID);
        } else {
            mBuilder = new NotificationCompat.Builder(DriverApplication.appContext);
        }
        Intent startMain = new Intent(DriverApplication.appContext, HomeActivity.class);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent mPendingIntent = PendingIntent.getActivity(DriverApplication.appContext, 1200, startMain, 0);
        // The title is read from the app name at runtime, unlike LiveLocationService's fixed
        // title.
        mBuilder.setContentTitle(ApkUtils.getAppName(this))
                .setContentText("正在运行中")
                .setContentIntent(mPendingIntent)
                .setTicker("运输时，请不要关闭应用")
                .setWhen(System.currentTimeMillis())
                .setDefaults(8)
                .setSmallIcon(R.mipmap.ic_launcher);
        mNotification = mBuilder.build();
        //FLAG_NO_CLEAR 通知不能被清除
        mNotification.flags |= Notification.FLAG_NO_CLEAR;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above the service goes foreground, and the same notification and ID
            // are passed to the location client's enableLocInForeground.
            startForeground(LiveLocationService.NOTIFICATION_ID, mNotification);
            //增加后台定位服务
            UplocationTask.getInstance(this).getBaiduLocation().getLocationClient().enableLocInForeground(LiveLocationService.NOTIFICATION_ID, mNotification);
        } else {
            // Below API 26 the notification is only posted, and the service does not enter the
            // foreground.
            mNotificationManager.notify(LiveLocationService.NOTIFICATION_ID, mNotification);
        }
    }

    /**
     * Binder returned to every client. Each call() recreates the player if it was released,
     * rebuilds the notification and plays the clip again; across processes it runs on a Binder
     * thread.
     */
    public class MyBinder extends IService.Stub {

        @Override
        public void call() throws RemoteException {
            LogUtil.i(TAG, "SingASongService->绑定成功!");
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer.create(DriverApplication.appContext, R.raw.no_mic);
                mMediaPlayer.setLooping(true);//设置为循环播放
            }
            createNotification();
            //在子线程中短暂播放音乐
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startPlaySong();
                }
            }).start();
        }
    }
}
