/*
 * Runs the app's four-tab home screen. initView builds a TabFragmentHost with one tab per
 * fragmentArray entry, tagged with its tabText label, and the tab-change listener, onResume,
 * onStart and onNewIntent each set the status bar style for the tab and refresh the fragment being
 * shown. onCreate adds the goods-source fragment under its tab tag so the location callback can
 * give it an area-code lookup, and location results go into ParametersConfig under gd_ keys. For a
 * logged-in user, onStart asks for location permission to start the location client and for
 * storage permission to check for updates, then registers for push by username if notices are
 * allowed. Back goes to the home screen instead of finishing, and a menu item exits the app.
 */
package com.rensarel.m.boat.view.activity;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.AreaDataManager;
import com.rensarel.m.boat.biz.LocalDataManager;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.config.SettingsConfig;
import com.rensarel.m.boat.contants.URL;
import com.rensarel.m.boat.entity.LocationEntity;
import com.rensarel.m.boat.entity.Route;
import com.rensarel.m.boat.location.BaiduLocation;
import com.rensarel.m.boat.location.CommonLocationListener;
import com.rensarel.m.boat.receiver.AppReceiver;
import com.rensarel.m.boat.service.UplocationTask;
import com.rensarel.m.boat.util.DialogUtils;
import com.rensarel.m.boat.util.PermissionHelper;
import com.rensarel.m.boat.view.base.BaseFragmentActivity;
import com.rensarel.m.boat.view.fragment.GoodsSourceFragment;
import com.rensarel.m.boat.view.fragment.MainFragment;
import com.rensarel.m.boat.view.fragment.MyFragment;
import com.rensarel.m.boat.view.fragment.WaybillFragment;
import com.rensarel.m.boat.view.widget.TabFragmentHost;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.wyt.app.lib.base.ParametersConfig;
import com.wyt.app.lib.commontools.StatusBarUtil_V1;
import com.wyt.app.lib.update.AppUpdateManager2;
import com.wyt.app.lib.update.UpdateManager;
import com.wyt.app.lib.utils.ActivityUtil;
import com.wyt.app.lib.utils.EventUtils;
import com.wyt.app.lib.utils.LogUtil;
import com.wyt.app.lib.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public class HomeActivity extends BaseFragmentActivity {

    @Bind(R.id.tabs_rg)
    RadioGroup rgs;
    @Bind(R.id.layout_all)
    View rootView;    //布局
    @Bind(R.id.tabhost)
    TabFragmentHost mTabHost;   //fragment控制器

    /**
     * Holds this activity for the calls below that take a Context.
     */
    private Context context;
    /**
     * Each of these four is reassigned from the tab host's displayed fragment on a tab change or a
     * new intent, so any of them can be null until its tab has been shown.
     */
    public MainFragment mainFragment;       //首页
    public GoodsSourceFragment goodsSourceFragment;     //货源推荐
    public WaybillFragment waybillFragment;     //运单列表
    public MyFragment myFragment;       //我的

    /**
     * Index i of fragmentArray, tabsDrawables and tabText together describe tab i; initView loops
     * over fragmentArray.length, so the other two arrays must be at least that long.
     */
    private Class fragmentArray[] = {MainFragment.class, GoodsSourceFragment.class,
            WaybillFragment.class, MyFragment.class};   // Fragment数组，存放了要展示的碎片

    //Tab选项卡的图片
    private int[] tabsDrawables = {R.drawable.tab_1, R.drawable.tab_2, R.drawable.tab_3, R.drawable.tab_4};
    /**
     * The labels double as tab tags: onTabChanged compares tabId with these literals and onCreate
     * tags the goods fragment with tabText[1], so a changed label must change in those places too.
     */
    private String tabText[] = {"首页", "货源", "运单", "我的"}; //Tab选项卡的文字

    private int[] normalIcon = {R.drawable.ic_main_default, R.drawable.ic_goodsource, R.drawable.ic_order, R.drawable.ic_person};
    private int[] selectIcon = {R.drawable.icon_main_pressed, R.drawable.ic_goodsoure_checked, R.drawable.icon_order_checked, R.drawable.ic_person_checked};
    /**
     * Written only by onTabChanged and read by onResume, so coming back to the activity restores
     * the status bar style of the last tab picked.
     */
    private int currentFragmentIndex = 0;

    private LayoutInflater layoutInflater;  //视图工厂

    private NotificationManager notificationManager = null;
    boolean isCreateChannel = false;

    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";

    /**
     * Created in onCreate, started from the location-permission grant in onStart, stopped in
     * onDestroy.
     */
    private BaiduLocation mLocationClient;
    /**
     * Overwritten by each successful location result and copied into ParametersConfig as text.
     */
    private double latitude;//纬度
    private double longitude;//经度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which works on mTabHost from this layout.
        setContentView(R.layout.activity_home_old);
        context = this;
        // 创建Fragment
        goodsSourceFragment = new GoodsSourceFragment();

        initView();
        // The goods tab shows this instance: it is put, detached, under the tab's tag, where the
        // tab host looks first. A restored activity keeps the one already there.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.tab_content, goodsSourceFragment, tabText[1]).detach(goodsSourceFragment).commit();
        } else {
            // The lookup returns null if no fragment carries that tag, which is why the location
            // callback checks goodsSourceFragment for null.
            goodsSourceFragment = (GoodsSourceFragment) getSupportFragmentManager().findFragmentByTag(tabText[1]);
        }

        SettingsConfig settingsConfig = new SettingsConfig(this);
        LogUtil.d("uploadUrl=" + LocalDataManager.getInstance().getUploadUrlStr() + ",ip=http://203.0.113.10/otms");

        // When login type is "1" and the stored password equals a fixed default, the password
        // screen opens with isBack false and a toast asks for a change, while this activity keeps
        // setting itself up underneath.
        if ("1".equals(settingsConfig.getLoginType()) && TextUtils.equals(settingsConfig.getLoginPwd(), "123456")) {
            startActivity(new Intent(context, ModifyPassWordActivity.class).putExtra("isBack", false));
            ToastUtils.toastShort("请修改默认密码！");
        }

        AppReceiver.sendWakeBroadcast(this);

        setIsSideslipFinish(false);     //设置主页不能侧滑关闭

        // Success stores coordinates and address in ParametersConfig; failure writes empty strings
        // to the same three keys so earlier coordinates are not left behind.
        mLocationClient = new BaiduLocation(this, new CommonLocationListener() {
            @Override
            public void onLocationSuccess(final LocationEntity location) {
                LogUtil.i("cityCode=" + location.cityCode + ",cityName=" + location.city);
                // The listener goes to the goods tab's fragment, shown now or later; onNewIntent
                // reassigns the same instance.
                if (goodsSourceFragment != null) {
                    goodsSourceFragment.setOnLocationListener(new GoodsSourceFragment.OnLocationListener() {
                        @Override
                        public String getLocationAreaCode() {
                            // The lookup runs on each call, using the city name captured from this
                            // location result.
                            return AreaDataManager.getInstance().findAreaCodeByName(location.city);
                        }
                    });
                }

                latitude = location.latitude; //纬度
                longitude = location.longitude; //经度
                LogUtil.d("---onLocationChanged---" + "latitude=" + latitude + ",longitude=" + longitude);
                // String.valueOf stores the double as text, so a latitude of 31.2 is saved as
                // "31.2".
                ParametersConfig.getInstance().setString("gd_latitude", String.valueOf(latitude));
                ParametersConfig.getInstance().setString("gd_longitude", String.valueOf(longitude));
                ParametersConfig.getInstance().setString("gd_address", location.address);
            }

            @Override
            public void onLocationFailure(int code, String fail) {
                LogUtil.e("onLocationFailure->code=" + code + ",fail=" + fail);
                ParametersConfig.getInstance().setString("gd_latitude", "");
                ParametersConfig.getInstance().setString("gd_longitude", "");
                ParametersConfig.getInstance().setString("gd_address", "");
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Indexes 0 and 3 get the title colour with immersive flag false; 1 and 2 get white with
        // flag true.
        if (currentFragmentIndex==0 || currentFragmentIndex==3) {
            setTranslucentStatusColor(R.color.title_color);
            StatusBarUtil_V1.setImmersiveStatusBar(this, false);
        } else {
            setTranslucentStatusColor(R.color.white);
            StatusBarUtil_V1.setImmersiveStatusBar(this, true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Permission requests, location start, update check all run only for a logged-in user, and
        // again on every onStart.
        if (UserBizManager.getInstance().checkIsLogin(context, false)) {
            // 申请定位权限
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.LOCATION)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // 权限申请成功回调。
                            // 这里的permissions是权限组列表，如你申请了一个权限组里的两个权限，就代表这两个权限都授权成功了。
                            if (mLocationClient != null) {
                                // The client is assigned in onCreate, which runs before onStart,
                                // but the check guards the callback anyway.
                                mLocationClient.start();
                            }
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // 权限申请失败回调。
                            // 这里的permissions是权限组列表，如你申请了一个权限组里的两个权限，只有一个授权失败了，也代表这个权限授权失败。
                            // 是否有不再提示并拒绝的权限。
                            AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.LOCATION);
                        }
                    })
                    .start();

            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // 权限申请成功
                            UpdateManager.checkUpdate2019(HomeActivity.this, "4", "android", URL.UPDATA, false, null);
                        }
                    }).start();
        }
        // Activity.getIntent returns the launching intent unless setIntent is called, which this
        // class does not do, so this reads that intent's lowercase "index" extra; later intents
        // are handled in onNewIntent under "INDEX".
        Intent intent = getIntent();
        LogUtil.i("---onStart--");
        if (intent.hasExtra("index")) {
            int index = intent.getIntExtra("index", -1);
            LogUtil.d("onStart->index=" + index);
            // Only index 0 gets the title colour; 1, 3 and any other value, -1 included, get white
            // with immersive flag true.
            if (index == 0) {
                setTranslucentStatusColor(R.color.title_color);
                StatusBarUtil_V1.setImmersiveStatusBar(this, false);
            } else if (index == 1) {
                setTranslucentStatusColor(R.color.white);
                StatusBarUtil_V1.setImmersiveStatusBar(this, true);
            } else if (index == 3) {
                setTranslucentStatusColor(R.color.white);
                StatusBarUtil_V1.setImmersiveStatusBar(this, true);
            } else {
                setTranslucentStatusColor(R.color.white);
                StatusBarUtil_V1.setImmersiveStatusBar(this, true);
            }

            // getIntExtra gives -1 when the value cannot be read as an int; any other value
            // refreshes whichever tab is showing, not the tab the index names.
            if (index!=-1) {
                fragmentFun();
            }
        }

        //注册信鸽推送
        if (ParametersConfig.getInstance().getBoolean("notice_allow_flag", true)) {    //是否接收通知
            if (UserBizManager.getInstance().getMLoginUser() != null) {
                // Registers under the logged-in username; both callbacks only log the outcome.
                XGPushManager.registerPush(getApplicationContext(), UserBizManager.getInstance().getMLoginUser().username,
                        new XGIOperateCallback() {
                            @Override
                            public void onSuccess(Object data, int flag) {
                                LogUtil.i("[信鸽推送服务注册成功]XG register success " + "token=" + data.toString() + "   state code " + flag);
                            }

                            @Override
                            public void onFail(Object data, int errCode, String msg) {
                                // Nothing is logged when the failure carries no data object.
                                if (data != null) {
                                    try {
                                        LogUtil.e("[信鸽推送服务注册失败]XG register fail " + "fail info =" + data.toString() + "   state code " + errCode + "  additional info  " + msg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Picks the refresh call by the runtime class of the fragment the tab host shows, and does
     * nothing when no fragment is displayed yet.
     */
    private void fragmentFun() {
        Fragment fragment = mTabHost.getCurrentDisplayFragment();
        if (fragment == null) {
            return;
        }
        // MainFragment is refreshed with getData(true) here, whereas onTabChanged calls its
        // refreshData.
        if (fragment instanceof MainFragment) {
            ((MainFragment) fragment).getData(true);
        } else if (fragment instanceof GoodsSourceFragment) {
            ((GoodsSourceFragment) fragment).getData();
        } else if (fragment instanceof WaybillFragment) {
            ((WaybillFragment) fragment).refreshWaybills();
        } else if (fragment instanceof MyFragment) {
            ((MyFragment) fragment).refreshUserStatus();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("---onNewIntent---");
        // Switches to the tab named by INDEX, then restyles the status bar and refreshes that
        // tab's fragment.
        if (intent.hasExtra("INDEX")) {
            int index = intent.getIntExtra("INDEX", -1);
            LogUtil.d("onNewIntent->INDEX=" + index);
            // Done before the casts below so getCurrentDisplayFragment returns this index's
            // fragment; each cast relies on initView's tab order: MainFragment 0,
            // GoodsSourceFragment 1, WaybillFragment 2, MyFragment 3.
            mTabHost.setCurrentTab(index);
            if (index == 0) {   //首页
                setTranslucentStatusColor(R.color.title_color);
                StatusBarUtil_V1.setImmersiveStatusBar(this, false);
                mainFragment = (MainFragment) mTabHost.getCurrentDisplayFragment();
            } else if (index == 1) {    //货源列表
                setTranslucentStatusColor(R.color.white);
                StatusBarUtil_V1.setImmersiveStatusBar(this, true);
                Route route = (Route) intent.getSerializableExtra("data");
                goodsSourceFragment = (GoodsSourceFragment) mTabHost.getCurrentDisplayFragment();
                if (goodsSourceFragment != null) {  //刷新货源列表内容
                    // The fragment is refreshed only once its view has been created.
                    if (goodsSourceFragment.isCreateView) {
                        if (route != null) {
                            // The route is posted under event code 86, addressed by the displayed
                            // fragment's fId.
                            EventUtils.postMessage(86, route, ((GoodsSourceFragment) mTabHost.getCurrentDisplayFragment()).fId);
                        }
                        // Without a TAB_INDEX extra the fragment's tabIndex becomes 1.
                        goodsSourceFragment.tabIndex = intent.getIntExtra("TAB_INDEX", 1);
                        goodsSourceFragment.getData();
                    }
                }
            } else if (index == 2) {    //运单列表
                waybillFragment = (WaybillFragment) mTabHost.getCurrentDisplayFragment();
                if (waybillFragment != null) {  //刷新运单列表内容
                    if (waybillFragment.isCreateView) {
                        // The data_1 string is forwarded under event code 85 only when it is
                        // non-empty; the list is refreshed either way.
                        String tab = intent.getStringExtra("data_1");
                        if (!TextUtils.isEmpty(tab)) {
                            EventUtils.postMessage(85, tab, waybillFragment.fId);
                        }
                        waybillFragment.refreshWaybills();
                    }
                }
                setTranslucentStatusColor(R.color.white);
                StatusBarUtil_V1.setImmersiveStatusBar(this, true);
            } else if (index == 3) {    //我的
                setTranslucentStatusColor(R.color.white);
                StatusBarUtil_V1.setImmersiveStatusBar(this, true);
                myFragment = (MyFragment) mTabHost.getCurrentDisplayFragment();
                if (myFragment != null) {
                    if (myFragment.isCreateView) {
                        myFragment.refreshUserStatus();
                    }
                }
            } else {
                setTranslucentStatusColor(R.color.white);
                StatusBarUtil_V1.setImmersiveStatusBar(this, true);
            }
        }
    }

    /**
     * 初始化组件
     */
    public void initView() {
        // Saved for getTabItemView, so it has to be set before the tab loop.
        layoutInflater = LayoutInflater.from(this);
        // setup must precede addTab; tab fragments go into R.id.tab_content, the same container
        // onCreate adds the goods fragment to.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tab_content);

        //添加tab标签,每个标签对应一个fragment
        int count = fragmentArray.length;
        for (int i = 0; i < count; i++) {
            // For i = 1: tag 货源, icon tab_2, label 货源, and the tab shows GoodsSourceFragment.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabText[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }

        mTabHost.getTabWidget().setDividerDrawable(R.color.white);

        //切换tab时按tabId设置状态栏并刷新对应页面
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                LogUtil.i("onTabChanged->tabId=" + tabId);
                // Tab ids are the tabText labels, so each branch maps a label back to its index;
                // only the home and mine tabs refresh here, and only once their fragment's view
                // exists.
                if (TextUtils.equals("首页", tabId)) {
                    currentFragmentIndex = 0;
                    setTranslucentStatusColor(R.color.title_color);
                    StatusBarUtil_V1.setImmersiveStatusBar(HomeActivity.this, false);
                    mainFragment = (MainFragment) mTabHost.getCurrentDisplayFragment();
                    if (mainFragment != null) {
                        if (mainFragment.isCreateView) {
                            mainFragment.refreshData();
                        }
                    }
                } else if (TextUtils.equals("货源", tabId)) {
                    currentFragmentIndex = 1;
                    setTranslucentStatusColor(R.color.white);
                    StatusBarUtil_V1.setImmersiveStatusBar(HomeActivity.this, true);
                } else if (TextUtils.equals("运单", tabId)) {
                    currentFragmentIndex = 2;
                    setTranslucentStatusColor(R.color.white);
                    StatusBarUtil_V1.setImmersiveStatusBar(HomeActivity.this, true);
                } else if (TextUtils.equals("我的", tabId)) {
                    currentFragmentIndex = 3;
                    // The mine tab alone gets my_system_bar_color plus a translucent status bar.
                    setTranslucentStatusColor(R.color.my_system_bar_color);
                    StatusBarUtil_V1.setImmersiveStatusBar(HomeActivity.this, false);
                    StatusBarUtil_V1.setTranslucentStatus(HomeActivity.this); //半透明状态栏
                    myFragment = (MyFragment) mTabHost.getCurrentDisplayFragment();
                    if (myFragment != null) {
                        if (myFragment.isCreateView) {
                            myFragment.refreshUserStatus();
                        }
                    }
                } else {
                    // An unrecognised tag gets white and leaves currentFragmentIndex unchanged.
                    setTranslucentStatusColor(R.color.white);
                    StatusBarUtil_V1.setImmersiveStatusBar(HomeActivity.this, true);
                }
            }
        });
    }

    //生成tab的图标和文字视图
    private View getTabItemView(int index) {
        // index must be valid for both tabsDrawables and tabText.
        View view = layoutInflater.inflate(R.layout.item_home_tab, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        icon.setImageResource(tabsDrawables[index]);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(tabText[index]);
        return view;
    }

    @Override
    public void onBackPressed() {   //返回键回到桌面,不退出程序
        // super is not called, so back does not finish this activity.
        ActivityUtil.getInstance().toHome(context);
    }

    /*
     * 菜单“退出程序”
     * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The id Menu.FIRST + 1 must match the case in onOptionsItemSelected.
        menu.add(Menu.NONE, Menu.FIRST + 1, 0, "退出程序");
        return super.onCreateOptionsMenu(menu);
    }

    //菜单点击
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case Menu.FIRST + 1:  //与添加菜单时的id一致
                ActivityUtil.getInstance().AppExit(context);
                break;
        }
        // Returns true for every item, so each selection counts as handled.
        return true;
    }

    /**
     * 安装APK权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 273 is handled; an empty result array counts as a denial, and only a
        // granted first result installs the package.
        if (requestCode == 273) {   //安装包权限申请
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUpdateManager2.installApk();
            } else {
                ToastUtils.toastShort("申请安装程序的权限失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client created in onCreate.
        if (mLocationClient != null) {  //停止定位
            mLocationClient.stop();
        }
    }

    /**
     * 检查是否有等待上传的位置信息
     */
    private void httpCheckWaittingUploads() {
        // Only on API levels N and N_MR1 is the upload task's location client restarted before
        // uploads start.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {  //nougat
            UplocationTask.getInstance(context).getBaiduLocation().getLocationClient().restart();
        }
        UplocationTask.getInstance(context).startUpLocation();
        AppReceiver.sendWakeBroadcast(this);
    }

    /**
     * 检查定位授权
     */
    public void checkLocationPermission(Context context) {
        // With location services off, a dialog asks to turn them on; otherwise a dialog appears if
        // either app-ops check reports MODE_IGNORED.
        if (!PermissionHelper.isLocServiceEnable(context)) { //检查定位服务
            DialogUtils.showLocServiceDialog(context);
        } else {  //检查定位信息授权情况
            int modeFine = PermissionHelper.checkOp(context, 2, AppOpsManager.OPSTR_FINE_LOCATION);
            int modeNetwork = PermissionHelper.checkOp(context, 1, AppOpsManager.OPSTR_FINE_LOCATION);
            if (AppOpsManager.MODE_IGNORED == modeFine || AppOpsManager.MODE_IGNORED == modeNetwork)
                DialogUtils.showLocIgnoredDialog(context);
        }
    }

    /**
     * Cached first child of the content frame, looked up on the first setFitSystemWindow call.
     */
    private View contentViewGroup;

    protected void setFitSystemWindow(boolean fitSystemWindow) {
        // The lookup needs the content view to be set already, or getChildAt(0) has nothing to
        // return.
        if (contentViewGroup == null)
            contentViewGroup = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        contentViewGroup.setFitsSystemWindows(fitSystemWindow);// true 设置整个布局全屏 false全屏有状态栏
    }
}
