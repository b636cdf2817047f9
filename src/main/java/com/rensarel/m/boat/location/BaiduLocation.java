/*
 * Wraps the Baidu LocationClient to get location fixes and pass them to a CommonLocationListener.
 * The constructor builds the client with the high-accuracy, GPS-off option and registers an inner
 * listener; start() or requestLocation() then asks for a fix. Each callback turns the BDLocation
 * into a LocationEntity and reports success only for a fix inside China with both coordinates at
 * least 0.05, storing it in currentLocation. It maps known error location types to failure codes
 * and always stops the client at the end, so every further fix needs another call.
 */
package com.rensarel.m.boat.location;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rensarel.m.boat.R;
import com.rensarel.m.boat.entity.LocationEntity;
import com.rensarel.m.boat.view.activity.HomeActivity;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.wyt.app.lib.utils.LogUtil;

public class BaiduLocation extends BaseLocation {
    static final String TAG = "BaiduLocation";
    /**
     * Selectors for getLocationOption: GPS gets device-sensor mode with GPS on, NETWORK gets
     * high-accuracy mode with GPS off.
     */
    private static final int LOCATION_TYPE_GPS = 1;
    private static final int LOCATION_TYPE_NETWORK = 2;
    private static  BaiduLocation instance;
    /**
     * Built lazily by getLocationClient from context, so context must be assigned before the first
     * call.
     */
    private LocationClient mLocationClient = null;
    private BaiduLocationListener locationListener = null;
    private CommonLocationListener commonLocationListener = null;
    private Context context;

    private BaiduLocation() {
    }


    public BaiduLocation(Context context, CommonLocationListener commonLocationListener) {
        this.context = context;
        // Must follow the context assignment, because getLocationClient passes context to the new
        // LocationClient.
        this.mLocationClient = getLocationClient();
        registerBDlistener();
        setCommonLocationListener(commonLocationListener);
    }

    @Deprecated
    private static BaiduLocation getInstance(Context context, CommonLocationListener commonLocationListener) {
        if (instance == null) {
            synchronized (BaiduLocation.class) {
                if (instance == null) {
                    instance = new BaiduLocation(context,commonLocationListener);
                }
            }
        }
        return instance;
    }


    private void registerBDlistener() {
        locationListener = new BaiduLocationListener();

        mLocationClient.registerLocationListener(locationListener);  // 注册监听函数
    }

    /**
     * A locationType other than the two constants leaves the mode and GPS flag at the SDK
     * defaults; all other settings below apply to both types.
     */
    private LocationClientOption getLocationOption(int locationType) {

        LocationClientOption option = new LocationClientOption();

        if (locationType == LOCATION_TYPE_GPS) {
            option.setLocationMode(
                    LocationClientOption.LocationMode.Device_Sensors);//可选，设置定位模式，默认高精度
            // LocationMode.Hight_Accuracy：高精度；
            // LocationMode. Battery_Saving：低功耗；
            // LocationMode. Device_Sensors：仅使用设备；
            option.setOpenGps(true);
        } else if (locationType == LOCATION_TYPE_NETWORK) {
            option.setLocationMode(
                    LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
            // LocationMode.Hight_Accuracy：高精度；
            // LocationMode. Battery_Saving：低功耗；
            // LocationMode. Device_Sensors：仅使用设备；
            option.setOpenGps(false);
        }
        // Coordinates copied into LocationEntity are therefore bd09ll values; fixes outside China,
        // which the note says come back as wgs84, never reach onLocationSuccess.
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
        // gcj02：国测局坐标；
        // bd09ll：百度经纬度坐标；
        // bd09：百度墨卡托坐标；
        // 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setScanSpan(0);         // 设置定时定位的时间间隔。单位毫秒
        // Required, because onReceiveLocation reads bdLocation.getAddress().address for
        // entity.address.
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);// 可选，设置是否需要设备方向
        // 结果，默认false
        option.setLocationNotify(false);// 可选，设置是否当GPS有效时
        // 按照1S/1次频率输出GPS结果，默认false
        option.setIgnoreKillProcess(true);// 可选，定位SDK内部是一个
        // service，并放到了独立进程。
        // 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);// 可选，默认false，设置
        // 是否收集Poi，是否需要位置描述
        // 信息，默认不需要
        option.SetIgnoreCacheException(false);// 可选，默认false，设
        // 置是否收集CRASH信息，默认收集
        option.setIsNeedAltitude(false);// 可选，默认false，设置定位时是
        // 否需要海拔信息。
        option.setWifiCacheTimeOut(300000);
        return option;

    }

    /**
     * Creates the client on first use with the NETWORK option; later calls return the same client,
     * and nothing here sets another option on it.
     */
    public LocationClient getLocationClient() {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(context);
            mLocationClient.setLocOption(getLocationOption(LOCATION_TYPE_NETWORK));
        }
        return mLocationClient;
    }

    public void setCommonLocationListener(CommonLocationListener listener) {
        this.commonLocationListener = listener;
    }

    /**
     * Both reporters do nothing without a listener, so results are dropped silently;
     * currentLocation is still updated on success.
     */
    private void setLocation(LocationEntity entity) {
        if (commonLocationListener != null) {
            commonLocationListener.onLocationSuccess(entity);
        }
    }

    private void setCode(int code, String msg) {

        if (commonLocationListener != null) {
            commonLocationListener.onLocationFailure(code, msg);
        }
    }


    private class BaiduLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            try {
                if(bdLocation != null ){
                LogUtil.d("bdLocation->"+bdLocation.getAddrStr());
                    LocationEntity entity = new LocationEntity();
                    entity.address = bdLocation.getAddress().address;
                    entity.city = bdLocation.getCity();
                    entity.cityCode = bdLocation.getCityCode();
                    entity.district = bdLocation.getDistrict();
                    entity.latitude = bdLocation.getLatitude();
                    entity.longitude = bdLocation.getLongitude();

                    // Only fixes the SDK places inside China can succeed; the coordinate check and
                    // the success report exist only in this branch.
                    if (bdLocation.getLocationWhere() == BDLocation.LOCATION_WHERE_IN_CN) {
                        // Any coordinate below 0.05, including 0 or a negative value, fails:
                        // latitude 0.0 with longitude 116.4 gives 0.0 < 0.05, reports -99 and
                        // leaves currentLocation unchanged.
                        if (entity.latitude < 0.05 || entity.longitude < 0.05) {
                            setCode(-99, "[APP]异常无法定位");
                        } else {
                            setLocation(entity);
                            // Assigned after the listener call, so getCurrentLocation() inside
                            // onLocationSuccess still returns the previous fix, or null on the
                            // first one.
                            currentLocation = entity;
                        }
                    } else if (bdLocation.getLocType() != BDLocation.TypeServerError && bdLocation.getLocType() != BDLocation.TypeCriteriaException && bdLocation.getLocType() != 63) {
                        setCode(-99,"[APP]海外坐标，放弃！");
                    }
                }else {
                    LogUtil.w("onReceiveLocation location null");
                    setCode(-99,"[APP]无法定位");
                    // Returns before the type checks, but the finally block still stops the
                    // client.
                    return;
                }
                // This check runs after the success or failure call above; a failed fix (167, 62,
                // 63) is reported only here. Codes 1 to 3 match the CommonLocationListener
                // constants; -99 matches none of them.
                int type = bdLocation.getLocType();
                if (type == BDLocation.TypeServerError) {
                    setCode(CommonLocationListener.CODE_TYPE_DIALOG, "定位失败，请检查是否已开启获取位置信息权限");
                } else if (type == BDLocation.TypeCriteriaException) {
                    setCode(CommonLocationListener.CODE_TYPE_DIALOG, "定位失败，请您检查是否开启了飞行模式");
                } else if (type == 63) {
                    setCode(CommonLocationListener.CODE_TYPE_TOAST, "定位失败，请检查网络是否通畅");
                } else if (type == 66) {
                    setCode(CommonLocationListener.CODE_TYPE_IGNOR, "离线定位");
                }
            } catch (Exception e) {
                e.printStackTrace();
                BuglyLog.e(TAG, e.getLocalizedMessage());
                LogUtil.dout("onReceiveLocation exception:"+e);
                CrashReport.postCatchedException(e);
            } finally {
                // Runs after every callback, including a null fix and an exception, which is why
                // requestLocation must restart the client.
                stop();
            }
        }
    }

    @Override
    public void start() {
        LogUtil.dout("---BaiduLocation启动定位--");
        getLocationClient().start();
    }

    public void requestLocation(){
        LogUtil.dout("---BaiduLocation发送定位请求--");
        // After a callback's stop() the client is not started, so the next request takes the
        // start() path.
        if (getLocationClient().isStarted()){
            getLocationClient().requestLocation();
        }else {
            start();
        }
    }
    @Override
    public void stop() {
        getLocationClient().stop();
    }

    @Override
    public LocationEntity getCurrentLocation() {
        return currentLocation;
    }

    private boolean isConnnected(Context context) {
        // 获取手机所有连接管理对象
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conn != null) {
            NetworkInfo[] info = conn.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        LogUtil.e("the net is ok");
                        return true;
                    }
                }
            }
        }
        LogUtil.w("亲~网络连接有问题哦！");
        return false;
    }

    public boolean requestHotSpotState() {
        return mLocationClient.requestHotSpotState();
    }

    /**
     * Builds a notification whose tap opens HomeActivity and hands it to the client under id 1001
     * so location can run in the foreground.
     */
    private void createLocationNotiication(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        Intent notificationIntent = new Intent(context, HomeActivity.class);
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notificationIntent, 0);
        builder.setContentIntent(intent)
                .setContentTitle("正在进行后台定位")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("后台定位通知")
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        Notification notification = builder.build();

        getLocationClient().enableLocInForeground(1001, notification);
    }
}
