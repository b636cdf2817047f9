/*
 * Periodically finds the device position with a BaiduLocation client and posts it to the server,
 * and offers a forced upload from the UI. start() posts a runnable on the caller's Handler that
 * checks every 10 minutes whether the scheduled upload time kept by DriverApplication has passed
 * and, if so, requests a location. The LocationListener keeps fixes inside a coordinate box and
 * sends them through httpIsArrive to uploadLocationTask. A successful post moves the next upload
 * time forward, while repeated location failures reset it to 0 so the next check tries again. The
 * isForceUp flag and loadingDialog link one forced upload to its toast and dialog.
 */
package com.rensarel.m.boat.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.contants.URL;
import com.rensarel.m.boat.entity.ArrivedBean;
import com.rensarel.m.boat.entity.LocationEntity;
import com.rensarel.m.boat.location.BaiduLocation;
import com.rensarel.m.boat.location.CommonLocationListener;
import com.rensarel.m.boat.util.DialogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.wyt.app.lib.base.ParametersConfig;
import com.wyt.app.lib.net.HttpUtil;
import com.wyt.app.lib.net.ProwlJsonResponseHttpHandler;
import com.wyt.app.lib.utils.DateTimeUtils;
import com.wyt.app.lib.utils.LogUtil;
import com.wyt.app.lib.utils.ToastUtils;
import com.wyt.app.lib.view.custom.LoadingDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 上传定位任务
 */
public class UplocationTask {
    /**定位回调接口*/
    private LocationListener locationListener;
    /**百度定位对象*/
    private BaiduLocation baiduLocation;
    /**运行实体对象*/
    private UplocationRunnable runnable;
    /**运行参数*/
    private boolean isRunning = false;
    /**
     * Shared instance made by getInstance and cleared by stop(), so a later getInstance builds a
     * fresh object and a fresh location client.
     */
    private static UplocationTask instance;
    /**运输中的货物*/
    private static ArrayList<ArrivedBean> data;
    /**回调Handler对象*/
    private Handler mHandler;
    /**
     * Application context only, so the shared instance keeps no activity alive.
     */
    private Context context;
    /**
     * Counts consecutive location failures; it is only ever 0 or 1, because the second failure
     * resets it.
     */
    private int failedCount = 0;
    /**上次定位成功的数据*/
    private LocationEntity cacheLocation;
    /**
     * True from startForceUpLocation until the upload succeeds or fails, a location failure ends
     * it, or permission is denied. While set, startUpLocation takes the single-request path and
     * results are shown as toasts.
     */
    private boolean isForceUp = false;

    /**
     * Only an application context is kept (the app's own when context is null), so the shared
     * instance holds no activity. This context is later used for the permission request and the
     * HTTP post.
     */
    public UplocationTask(Context context) {
        if(context==null){
            this.context = DriverApplication.appContext;
        }else {
            this.context = context.getApplicationContext();
        }

        initLocationClient();
    }

    /**
     * Double-checked creation under the class lock. The context matters only on the first call;
     * later calls return the existing object and ignore it.
     */
    public static UplocationTask getInstance(Context context) {
        if (instance == null){
            synchronized (UplocationTask.class){
                if (instance == null){
                    instance = new UplocationTask(context);
                }
            }
        }
        return instance;
    }


    private void initLocationClient() {

        // On the main thread the client is built directly. On any other thread a Looper is
        // prepared first, so callbacks have a message loop on that thread. Looper.loop() does not
        // return until that looper quits, so a background caller stays blocked there.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()){
            newLocationClients();
        }else {
            LogUtil.dout("currentThread's Name2=" + Thread.currentThread().getName());
            Looper.prepare();// 1 为当前线程创建一个消息循环
            newLocationClients();
            Looper.loop();// 4 进入消息循环,开始睡眠等待
        }
    }

    /**
     * Replaces both the listener and the client on every call, so earlier clients are no longer
     * referenced here. If construction throws, baiduLocation keeps its previous value (null on the
     * first call), and callers check for null afterwards.
     */
    public void newLocationClients() {
        /*1.初始化一个百度地图对象*/
        locationListener = new LocationListener();
        try {
            LogUtil.dout("currentThread's Name1=" + Thread.currentThread().getName());
            baiduLocation = new BaiduLocation(DriverApplication.appContext, locationListener);
        }catch (Exception e){
            LogUtil.dout("BaiduLocation构造函数异常"+e);
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

    }
    /**
     * 作用：启动上传定位的周期任务
     */
    public synchronized void start(Handler handler , ArrayList<ArrivedBean> list) {
        try{
            data = list;
            mHandler = handler;
            // Only the first start creates and posts the runnable, so repeated calls never stack
            // several 10-minute loops. Later calls only run an immediate time check.
            if (runnable==null){
                LogUtil.dout("---预定上传时间="
                        + DateTimeUtils.dateToString(
                        new Date(DriverApplication.getUpTime()),
                        DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss));

                runnable = new UplocationRunnable();

                this.checkUploadLocation();

                // First periodic check after 600,000 ms (10 × 60 × 1000). Each run then posts
                // itself again.
                mHandler.postDelayed(runnable, 10*60*1000);
            }else{
                LogUtil.dout("---检查是否立即上传---");
                this.checkUploadLocation();
            }
        }catch (Exception e){
            LogUtil.dout("启动异常："+e);
            CrashReport.postCatchedException(e);
        }
    }
    /**
     作用：启动百度定位，并进行上传
     */

    public void startUpLocation() {
        try{
            if(!DriverApplication.ENABLE_LOCATION){
                return;
            }
            boolean enableLocation;
            if (isForceUp){
                // Rebuilt on every forced request, so the fix reaches a freshly created listener
                // and client.
                initLocationClient();
                if (baiduLocation != null) {
                    LogUtil.dout("---百度start--");
                    baiduLocation.requestLocation() ;
                }else{
                    // No client could be built: the forced upload ends as failed.
                    ToastUtils.toastShort("上传定位失败");
                    isForceUp = false;
                    dismissDialog();
                }
            }else{
                enableLocation = ParametersConfig.getInstance().getBoolean("dynamic_location_flag", true);
                LogUtil.d("---enableLocation---"+enableLocation);
                if(!enableLocation){
                    //如果没有开启上传地理位置，不执行定位
                    return;
                }

                if (baiduLocation != null) {
                    LogUtil.dout("---百度start--");
                    baiduLocation.start() ;
                }else{
                    // With no client yet, one is built and this method is entered again only if
                    // construction succeeded. The recursion therefore goes at most one level deep.
                    initLocationClient();
                    if (baiduLocation != null) {
                        startUpLocation();
                    }
                }
            }


        }catch (Exception e){
            LogUtil.dout("---startUpLocation:启动定位异常" + e);
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

    }

    /**
     * 强制上传定位按钮实现方法
     */
    private LoadingDialog loadingDialog;
    /**
     * Permission is requested on the application context. Granting it leads to startUpLocation
     * with isForceUp already set, so the single-request path runs.
     */
    public void startForceUpLocation(Activity activity, LoadingDialog dialog){
        // isForceUp is cleared by the upload success or failure callback, or when permission is
        // denied.
        isForceUp = true;
        // Kept so the upload and location callbacks can dismiss it later.
        loadingDialog = dialog;
        AndPermission.with(context)
            .runtime()
            .permission(Permission.Group.LOCATION)
            .onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    startUpLocation();
                }
            })
            .onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    LogUtil.w("请开启权限----还未开启！");
                    isForceUp = false;
                    dismissDialog();
                    // The activity is used only to show the denial dialog and may be null.
                    if (activity != null){
                        DialogUtils.showLocIgnoredDialog(activity);
                    }
                }
            })
            .start();
    }

    /**
     * Also safe to call when no forced upload set a dialog.
     */
    private void dismissDialog() {

        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }


    /**
     * 作用：关闭上传定位的周期任务
     */
    public synchronized void stop() {
        LogUtil.dout("---stop---");
		try {
		    // Removal uses the Handler last passed to start().
		    if (this.runnable != null) {
			    mHandler.removeCallbacks(this.runnable);
		    }
            this.runnable = null;
            // Clearing the singleton means the next getInstance call creates a new task, which
            // must be started again.
            instance = null;
		}catch (Exception e){
		    LogUtil.dout("停止异常："+e);
            CrashReport.postCatchedException(e);
		}

    }



    /**
     * 作用：检查是否到达上传定位时间
     */
    private void checkUploadLocation() {
        // The scheduled time comes from DriverApplication.getUpTime(). A value of 0, set after
        // repeated failures, is always due. A success sets now plus the interval, e.g. 1,800,000
        // ms (30 minutes) by default. Exceptions are logged only, so the periodic loop keeps
        // running.
        try{
            //预定的上传时间
            Long upTime = DriverApplication.getUpTime();
            Date now = new Date() ;

            //如果预定时间小于等于当前时间，则上传定位数据
            if (upTime<=now.getTime()) {
                LogUtil.dout("---到达上传时间="
                        + DateTimeUtils.dateToString(
                                new Date(upTime),
                        DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss));
                startUpLocation();
            }else{
                LogUtil.dout("---未到达上传时间="
                        + DateTimeUtils.dateToString(
                        new Date(upTime),
                        DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss));

            }
        }catch (Exception e){
            LogUtil.dout("---检查是否达到上传时间异常："+e);
        }

    }

    /**
     * 作用：周期任务执行类
     */
    public class UplocationRunnable implements Runnable {

        @Override
        public void run() {
            try{
                // The check runs first, then the same runnable object is posted again 10 minutes
                // later. If the check throws, the catch skips the repost and the loop ends.
                UplocationTask.this.checkUploadLocation();
                mHandler.postDelayed(runnable, 10*60*1000);
            }catch (Exception e){
                LogUtil.dout("---运行周期任务异常："+e);
                CrashReport.postCatchedException(e);
            }

        }

    }


    public interface OnGetLoadIdsListener {
        void onGetLoadIds(List<ArrivedBean> list);
    }

    /**
     *
     * @param longitude：经度
     * @param latitude：纬度
     * @param address：地址
     */
    private void httpIsArrive(double longitude, double latitude, String cityCode, String address) {
        //上传地理位置源开关，如果返回false就返回，不上传地理位置
        if(!DriverApplication.ENABLE_LOCATION){
            return;
        }

        LogUtil.i("------执行上传任务------");
        // 上传地理位置
        if (cacheLocation == null) {
            cacheLocation = new LocationEntity();
        }
        cacheLocation.latitude = latitude;
        cacheLocation.longitude = longitude;
        cacheLocation.address = address;
        uploadLocationTask(latitude,longitude,cityCode,address);
    }

    /**
     * Sends the login user id, coordinates, and address as string form fields; the posted form has
     * no cityCode field.
     */
    public void uploadLocationTask(double latitude, double longitude, String cityCode, String address) {
        try{
            Map<String, String> params = new HashMap<>();
            //上传参数：经纬度、地址等
            params.put("userId", String.valueOf(UserBizManager.getInstance().getMLoginUserId()));
            params.put("latitude", String.valueOf(latitude));
            params.put("longitude", String.valueOf(longitude));
            params.put("address", address);
            params.put("isToken", "false");

            HttpUtil.post(this.context, URL.URL_UPLOAD_LOCATION, params,
                    new ProwlJsonResponseHttpHandler<JSONObject>(new TypeReference<JSONObject>() {}) {
                        @Override
                        public void onSuccess(JSONObject data, String message) {
                            super.onSuccess(data, message);
                            try{
                               // A forced upload is reported and ended here. Periodic uploads only
                               // log.
                               if (isForceUp){
                                   ToastUtils.toastShort("上传定位成功");
                                   isForceUp = !isForceUp;
                               }
                                dismissDialog();
                                LogUtil.dout("---上传定位成功！");
                                data.getInteger("nextLocationFlag");
                                String time = data.getString("nextLocationTime");
                                if (!TextUtils.isEmpty(time)){
                                    // nextLocationTime is read as minutes and stored in
                                    // milliseconds, e.g. "30" gives 30 × 60 × 1000 = 1,800,000.
                                    long tTime = Long.parseLong(time);
                                    LogUtil.d("----nextLocationTime="+time);
                                    ParametersConfig.getInstance().setLong("location_time",tTime*60*1000);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                                CrashReport.postCatchedException(e);
                            }

                            //业务办理成功后，再把下次上传的时间更改
                            DriverApplication.putUpTime(new Date().getTime() + ParametersConfig.getInstance().getLong("location_time",1800000L));
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            super.onFailure(errorCode, errorMsg);
                            LogUtil.dout("---上传定位失败！"+errorMsg);
                            /**当errorCode == 500 时，说明token验证失败，不再执行上传操作*/
                            if (errorCode == 500){
                                // token已经失效，无需进行检测
                                LogUtil.i("---token已经失效，无需进行检测--");
                                // Code 500 ends the periodic task and clears the singleton. No
                                // further checks run until start() is called on a new instance.
                                stop();
                            }

                            if (isForceUp){
                                ToastUtils.toastShort("上传定位失败");
                                isForceUp = !isForceUp;
                            }
                            // The dialog is closed on every failure, forced or not.
                            if (loadingDialog != null && loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                        }
                    }) ;

        }catch (Exception e){
            e.printStackTrace();
            LogUtil.dout("---上传定位异常！！"+e);
        }

    }

    /**
     * 获取上次定位成功的数据
     * @return
     */
    public LocationEntity getLastLocationEntuty(){
        return cacheLocation;
    }


    public UplocationRunnable getRunnable() {
        return runnable;
    }

    public void setRunnable(UplocationRunnable runnable) {
        this.runnable = runnable;
    }

    public BaiduLocation getBaiduLocation() {
        return baiduLocation;
    }

    /**
     * 定位回调接口类
     */
    private class LocationListener implements CommonLocationListener{

        @Override
        public void onLocationSuccess(LocationEntity location) {
            try {
                if (location != null) {
                    // Accepts only longitude strictly between 70 and 140 and latitude strictly
                    // between 3 and 55. For example, (100, 30) is uploaded, while (0, 0) is
                    // handled as a failure with code -1.
                    if (location.longitude > 70 && location.latitude > 3 && location.longitude < 140 && location.latitude < 55) {
                        LogUtil.dout("---定位成功！");
                        // 检查是否到达地点
                        httpIsArrive(location.longitude, location.latitude, location.cityCode, location.address);

                    } else {
                        onLocationFailure(-1, "");
                    }
                } else {
                    onLocationFailure(-1, "");
                }
            }catch (Exception e){
                e.printStackTrace();
                LogUtil.dout("---定位成功异常~！"+e);
            }

        }

        @Override
        public void onLocationFailure(int errorCode, String locFailureInfo) {
            LogUtil.dout("---定位失败:" + locFailureInfo + ",错误码" + errorCode);
            try{
                // The first failure retries once and counts it. The next failure resets the count
                // and sets upTime to 0, so the following periodic check starts location again
                // instead of waiting for the next interval; a forced upload ends there as failed.
                if (failedCount == 1){
                    failedCount = 0;
                    DriverApplication.putUpTime(0L);
                    if (isForceUp){
                        ToastUtils.toastShort("上传定位失败");
                        isForceUp = !isForceUp;
                    }
                    dismissDialog();
                    return;
                }

                startUpLocation();

                failedCount++;


            }catch (Exception e){
                LogUtil.dout("---定位失败异常~！"+e);
                DriverApplication.putUpTime(0L);
            }

        }
    }
}
