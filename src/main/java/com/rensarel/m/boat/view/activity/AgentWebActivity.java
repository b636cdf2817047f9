/*
 * Shows the page named by the intent's link extra inside AgentWeb, with the toolbar title from the
 * intent and then from the page itself. Stored coordinates are appended to links ending in Cbb and
 * to isLogin pages, and a Baidu LocationClient supplies location to the web view. Closing through
 * the toolbar asks for confirmation first. Pause, resume and destroy are forwarded to AgentWeb.
 * mHandler holds the delayed back step scheduled for isLogin pages, and it is cleared on destroy.
 */
package com.rensarel.m.boat.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.rensarel.m.boat.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.wyt.app.lib.base.ParametersConfig;
import com.wyt.app.lib.commontools.StatusBarUtil_V1;
import com.wyt.app.lib.commontools.SystemStatusManager;
import com.wyt.app.lib.utils.LogUtil;
import com.wyt.app.lib.utils.ScreenUtils;

public class AgentWebActivity extends AppCompatActivity {


    private LinearLayout mLinearLayout;
    private Toolbar mToolbar;
    private TextView mTitleTextView;

    protected AgentWeb mAgentWeb;
    private AlertDialog mAlertDialog;

    private String url;
    private String latitude;
    private String longitude;
    /**
     * Started in onCreate and stopped in onDestroy.
     */
    public LocationClient mLocationClient = null;
    private Handler mHandler = new Handler();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window resizes for the keyboard, and the keyboard stays hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_agent_web);

        setTranslucentStatusColor(getResources().getColor(R.color.white), R.id.layout_all);
        StatusBarUtil_V1.setImmersiveStatusBar(this, true);

        mLinearLayout = (LinearLayout) this.findViewById(R.id.layout_all);
        mToolbar = (Toolbar) this.findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(Color.BLACK);

        Intent extraIntent = getIntent();
        this.url = extraIntent.getStringExtra("link");
        Boolean isShowButton = extraIntent.getBooleanExtra("isShowButton", false);
        String title =  extraIntent.getStringExtra("title");
        mToolbar.setTitle(title);
        mTitleTextView = (TextView) this.findViewById(R.id.toolbar_title);

        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        // The navigation arrow opens the close confirmation instead of finishing directly.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDialog();
            }
        });

        // These default to empty strings when no coordinates are stored.
        latitude = ParametersConfig.getInstance().getString("gd_latitude", "");
        longitude = ParametersConfig.getInstance().getString("gd_longitude", "");
        // The two clients are field initializers, so they already exist here even though they are
        // declared further down.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()//创建AgentWeb
                .ready()//设置 WebSettings
                .go(getUrl());


        // The location client is attached to the web view that AgentWeb has just created, so this
        // must come after createAgentWeb.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.start();
        //配置 WebView 地理定位
        mLocationClient.enableAssistantLocation(mAgentWeb.getWebCreator().getWebView());

    }

    /**
     * The intent must carry a link extra, because url is used without a null check. Each call
     * appends to the url field, so a second call on a Cbb link appends the query again. For
     * example, a link that starts with http and ends in Cbb, with latitude 30.1 and longitude
     * 120.2, gets ?lat=30.1&lng=120.2.
     */
    public String getUrl() {
        if (url.startsWith("http") && url.endsWith("Cbb")) {
            url += "?lat=" + latitude + "&lng=" + longitude;
        }

        LogUtil.d("url=" + url);
        return url;
    }

    /**
     * The dialog is built on the first call and reused after that.
     */
    private void showDialog() {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(this).setMessage("您确定要关闭该页面吗?").setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                    }
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (mAlertDialog != null) {

                        mAlertDialog.dismiss();
                    }
                    AgentWebActivity.this.finish();
                }
            }).create();
        }
        mAlertDialog.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // AgentWeb gets the key first, for example to step back in page history. The default
        // handling runs only when AgentWeb does not consume the key.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause(); //暂停
        super.onPause();

    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();//恢复
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {

        // The web view is destroyed after the activity's own teardown, with the location client
        // and any pending back step.
        super.onDestroy();
        mAgentWeb.getWebLifeCycle().onDestroy();
        mLocationClient.stop();
        // The null token removes every pending runnable and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                LogUtil.i("Info", "---onPageStarted-->url=" + url);
                // uri is the text after the last slash. The "?", "?lat" and "&lat" checks look
                // only at that segment.
                String uri = url.substring(url.lastIndexOf("/") + 1);
                // Only http links containing isLogin= are rewritten and get the delayed back step.
                if (url.startsWith("http") && url.contains("isLogin=")) {


                    // Example: a last segment of page?isLogin=1 already has a ? and no lat, so the
                    // second branch appends &lat=30.1&lng=120.2. The reloaded link then contains
                    // &lat, so its own start skips both branches and avoids a reload loop.
                    if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude) && (!uri.contains("?") && !uri.contains("&lat"))) {
                        uri = url + "?lat=" + latitude + "&lng=" + longitude;
                        view.loadUrl(uri);

                    } else if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude) && (uri.contains("?") && !uri.contains("?lat") && !uri.contains("&lat"))) {
                        uri = url + "&lat=" + latitude + "&lng=" + longitude;
                        view.loadUrl(uri);
                    }

                    LogUtil.i("Info", "---onPageStarted-->handUrl=" + uri);

                    // Two seconds after an isLogin page starts, the view steps back through both
                    // the WebView and AgentWeb. A later start replaces a step still pending.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAgentWeb.getWebCreator().getWebView().goBack();
                            mAgentWeb.back();
                        }
                    }, 2 * 1000);

                }


            } catch (Exception e) {
                // Errors here are only printed, so a bad URL does not stop the page.
                e.printStackTrace();
            }


        }

    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are ignored, so the last non-empty title stays.
            if (mTitleTextView != null && !TextUtils.isEmpty(title)) {
                mTitleTextView.setText(title);
            }


        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    };

    /**
     * Only on KITKAT or later: makes the status bar translucent, tints it with color, and pads
     * view vId down by the status bar height so its content starts below the bar.
     */
    protected void setTranslucentStatusColor(int color, int vId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // OR-ing keeps the window's existing flags.
            winParams.flags |= bits;
            window.setAttributes(winParams);

            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(color);

            View v = findViewById(vId);

            if (v != null) {
                v.setPadding(0, ScreenUtils.getStatusHeight(this), 0, 0);
            } else {
                LogUtil.w("CommonActivity warn:you forgot to set rootview ID‘layout_all’ ");
            }

        }
    }


}
