/*
 * Receives app and system broadcasts and acts on the action string. Connectivity changes query the
 * network helpers. The wake-up action starts three location-related services, and the stop action
 * stops two of them. The notification-removal action records a flag in the shared cache, while the
 * dialog, boot and SMS actions only log or do nothing. sendWakeBroadcast sends the wake-up action
 * directly to this receiver, so it reaches startAppService through onReceive. isServiceRunning is
 * a separate static lookup of running services by class name.
 */
package com.rensarel.m.boat.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.rensarel.m.boat.DriverApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.wyt.app.lib.utils.LogUtil;
import com.wyt.app.lib.utils.NetUtils;

import java.lang.reflect.Method;
import java.util.List;

public class AppReceiver extends BroadcastReceiver {
    public static final String SHOW_DIALOG_ACTION = "com.rensarel.m.boat.ACTION_SHOWDIALOG";//显示弹框
    public static final String DELETE_NOTIFICATION_ACTION = "com.rensarel.m.boat.ACTION_REMOVE_NOTIFICATION";//通知事件
    public static final String STOP_ALARM_TASK_ACTION = "com.rensarel.m.boat.ACTION_SHUTDOWN_SERVICE";
    public static final String WAKEUP_ALARM_TASK_ACTION = "com.rensarel.m.boat.ACTION_WAKEUP_SERVICE";
    /**
     * The last two constants are framework actions matched by their literal strings; the others
     * are this app's own custom actions.
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String SMS_RECEIVE_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The "type" extra only adds a log line and does not affect which branch runs below.
        if (intent.hasExtra("type")) {
            LogUtil.d("---在自检Service中被AlarmUtil激活Service");
        }

        String action = intent.getAction();
        LogUtil.d("---AppReceiver--onReceive--action:" + action);
        // TextUtils.equals accepts a null action, so an intent without one matches no branch and
        // only the log above runs.
        if(TextUtils.equals(action,CONNECTIVITY_CHANGE_ACTION)){
            if(!NetUtils.isConnnected(context)){
                NetUtils.isMobileConnected(context);
            }
        }else if (TextUtils.equals(action,  Intent.ACTION_BOOT_COMPLETED)){

        }else if (TextUtils.equals(action, WAKEUP_ALARM_TASK_ACTION)) {
            // TYPE_ALARM only adds a log line; the services are started whether or not the extra
            // is present.
            if (intent.hasExtra("TYPE_ALARM")) {
                //唤醒APP
                LogUtil.dout("---广播：执行启动双Service的任务---");
            }
            startAppService(context);

        } else if (TextUtils.equals(action, SHOW_DIALOG_ACTION)) {
            LogUtil.d("--------小喇叭开始广播啦-----------");

        } else if (TextUtils.equals(action, DELETE_NOTIFICATION_ACTION)) {
            LogUtil.dout("--------移除通知事件-----------");
            // Records the string "1" under DEL_NOTIFICATION in the application-wide cache; nothing
            // in this receiver reads it back.
            DriverApplication.aCache.put("DEL_NOTIFICATION", "1");

        } else if (TextUtils.equals(action, STOP_ALARM_TASK_ACTION)) {
            // Stops the live and guard services only; the service started with the SASS action in
            // startAppService is not stopped here.
            stopAppService(context);
        } else if (TextUtils.equals(action, SMS_RECEIVE_ACTION)) {
            //收到短信
            LogUtil.d("--------收到新短信-----------");
        }

    }

    /**
     * Starts the keep-alive, guard and location services unless location is disabled. Any failure is posted
     * to Bugly and swallowed, so callers never see an exception.
     */
    private void startAppService(Context context) {
        //启动双Service做数据常驻
        try {
            if(!DriverApplication.ENABLE_LOCATION){
                return;
            }
            // On API 27 the method returns here without starting any service.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                return;
            }
            LogUtil.i("启动 3 Service");
            Intent intentLive = new Intent("com.rensarel.m.boat.service.LiveLocationService");//保活相关的Service
            // setPackage makes each implicit action intent resolve only within this app, which
            // startService and startForegroundService require for implicit intents from API 21.
            intentLive.setPackage(context.getPackageName());

            Intent intentGuard = new Intent("com.rensarel.m.boat.service.WytGuardService");//监听相关
            intentGuard.setPackage(context.getPackageName());

            Intent intentLocation = new Intent();//定位相关 原生Service
            intentLocation.setAction("com.rensarel.m.boat.service.SASS");
            intentLocation.setPackage(context.getPackageName());
            // From API 26 each service is started with startForegroundService, so each one must
            // call startForeground within the system's time limit or the app is stopped with an
            // error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0
                context.startForegroundService(intentLive);
                context.startForegroundService(intentGuard);
                context.startForegroundService(intentLocation);
            } else {
                context.startService(intentLive);
                context.startService(intentGuard);
                context.startService(intentLocation);
            }
        } catch ( Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

    }

    /**
     * Stops the keep-alive and guard services through the same package-scoped action intents used
     * to start them; stopping a service that is not running has no effect.
     */
    private void stopAppService(Context context) {
        Intent intentLive = new Intent("com.rensarel.m.boat.service.LiveLocationService");//保活相关的Service
        intentLive.setPackage(context.getPackageName());
        context.stopService(intentLive);


        Intent intentGuard = new Intent("com.rensarel.m.boat.service.WytGuardService");//监听相关
        intentGuard.setPackage(context.getPackageName());
        context.stopService(intentGuard);
    }


    /**
     * Returns true if any of up to 50 running services has a class name containing serviceClass's
     * simple name, so for a class named Foo a running FooBar also counts. A null context, or a
     * null or empty list, gives false. From API 26 getRunningServices reports only the caller's
     * own services.
     */
    public static boolean isServiceRunning(Context context , Class serviceClass) {
        if (context == null)
            return false;
        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(50);
        if (serviceList == null || serviceList.size() < 1) {
            return false;
        }

        boolean isRunning = false;
        for (int i = 0; i < serviceList.size(); i++) {
            String serviceName = serviceList.get(i).service.getClassName();

            if (serviceName.contains(serviceClass.getSimpleName())) {
                isRunning = true;
                break;
            }
        }
        Log.i("AppReceiver", serviceClass.getSimpleName() + " isRunning =  " + isRunning);
        return isRunning;

    }

    /**
     * Looks up setMobileDataEnabled on the ConnectivityManager's runtime class by reflection and
     * calls it with the flag. Any failure, such as the method not existing or access being
     * refused, is posted to the crash reporter and logged rather than thrown.
     */
    @Deprecated
    private void toggleMobileData(Context context, boolean enabled) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class cmClass = cm.getClass();
        Class[] argClasses = new Class[1];
        argClasses[0] = boolean.class;
        // 反射：开启/关闭移动数据
        try {
            Method setMobileDataEnabledMethod = cmClass.getDeclaredMethod("setMobileDataEnabled", argClasses);
            setMobileDataEnabledMethod.invoke(cm, enabled);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            Log.e("AppReceiver", "toggleMobileData error", e);
        }
    }

    /**
     * Sends WAKEUP_ALARM_TASK_ACTION as an explicit broadcast to this receiver, so it is delivered
     * where implicit broadcasts to manifest receivers are not. The component's package comes from
     * DriverApplication.appContext, while the send uses the given context.
     */
    public static void sendWakeBroadcast(Context context){
        Intent intent = new Intent();
        intent.setAction(AppReceiver.WAKEUP_ALARM_TASK_ACTION);
        //处于“停止”状态下的app需要 Intent.FLAG_INCLUDE_STOPPED_PACKAGES 才能接收到广播
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);


        intent.setComponent(new ComponentName(DriverApplication.appContext.getPackageName(),  AppReceiver.class.getName()));
        context.sendBroadcast(intent);
    }


}
