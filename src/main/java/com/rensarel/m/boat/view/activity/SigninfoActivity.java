/*
 * Screen for confirming receipt of a shipment: it records the current time and location, takes the
 * weight and contact entries, lets the user pick receipt photos, and submits the sign-off.
 * onCreate runs bindData, which asks for location permission, starts Baidu location, prepares the
 * photo grid and reads orderId and sendTruckId from the launching intent. Tapping sign runs
 * checkInput, requires a non-empty picture list, shows a loading dialog and calls
 * UserBizManager.signOrder tagged with aid. The reply comes back as a MessageEvent on the main
 * thread, where 200 closes the screen with RESULT_OK and 400 shows the message.
 */
package com.rensarel.m.boat.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.PhotoUploadManager;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.entity.LocationEntity;
import com.rensarel.m.boat.location.BaiduLocation;
import com.rensarel.m.boat.location.CommonLocationListener;
import com.rensarel.m.boat.util.AlbumUtils;
import com.rensarel.m.boat.view.adapter.AlbumGridAdapter;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.wyt.app.lib.album.Album;
import com.wyt.app.lib.base.BindEventBus;
import com.wyt.app.lib.base.ParametersConfig;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.utils.DateTimeUtils;
import com.wyt.app.lib.utils.LogUtil;
import com.wyt.app.lib.utils.ToastUtils;
import com.wyt.app.lib.view.custom.LoadingDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认签收
 */
@BindEventBus
public class SigninfoActivity extends BaseActivity {
    /**
     * The view fields are filled by the view binder and are null before bind and after unbind.
     */
    @Bind(R.id.tv_signtime)
    TextView mSignTimeTv;
    @Bind(R.id.ll_no_picture)
    LinearLayout mNoPictureLayout;
    @Bind(R.id.gv_photolist)
    GridView mPhotoGridView;
    @Bind(R.id.et_phone_num)
    EditText mPhoneNumEt;//联系人电话
    @Bind(R.id.et_sign_weight)
    EditText mSignWeightEt;
    @Bind(R.id.et_remarks)
    EditText mRemarkEt;
    @Bind(R.id.et_goods_charge)
    EditText mGoodsChargeET;//货款收取情况

    /**
     * Set once in bindData to the moment the screen opened and sent as the sign time; it is not
     * refreshed when the user submits.
     */
    private String mSignTime;//签收时间
    private String mSignWeight;//签收重量
    private String mPhoneNum;//联系人电话
    private String mRemarkStr;//备注

    private LoadingDialog mLoadingDialog;


    /**
     * Paths returned by the album picker; it is passed to signOrder as the photos and given back
     * to the picker as the current selection. Each picker result replaces the whole list rather
     * than appending to it.
     */
    private ArrayList<String> mImageList;  //图片列表

    private AlbumGridAdapter gridAdapter = null;

    private MyHandler myHandler;
    /**
     * The adapter is built on this list; invalidateGridView and onCLickSign read its size to
     * decide whether any picture exists.
     */
    private ArrayList<String> mPictureList = null;
    private String orderId = "";
    private String sendTruckId = "";

    //百度定位
    private LocationEntity curLocation;
    private BaiduLocation baiduLocation;
    /**
     * These coordinates are kept as strings from the last successful fix and stay null until one
     * arrives; checkInput may fill them from saved values.
     */
    private String longitude;
    private String latitude;

    private String address;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before bindData runs, since bindData writes to mSignTimeTv and the
        // grid.
        setContentView(R.layout.activity_signinfo);
        setTitleView(true, "确认签收", false);
        setTranslucentStatusColor(R.color.white);
        bindData();
        bindEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid's empty or filled state is refreshed each time the screen comes back, for
        // example after the picker closes.
        invalidateGridView();
    }

    @Override
    protected void bindData() {
        super.bindData();
        // The permission request is asynchronous: startLocation runs from the grant callback and
        // also directly below, whatever the outcome. Each call replaces baiduLocation with a new
        // instance.
        AndPermission.with(this).runtime().permission(Permission.Group.LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        LogUtil.i("[定位权限]已授权");
                        startLocation();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        LogUtil.w("[定位权限]未授权");
                        ToastUtils.toastShort("请允许应用开启[定位]权限！");
                    }
                }).start();
        startLocation();

        myHandler = new MyHandler(this);
        mLoadingDialog = new LoadingDialog(context);
        mImageList = new ArrayList<>();
        mSignTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);
        mSignTimeTv.setText(mSignTime);

        mPictureList = new ArrayList<>();
        gridAdapter = new AlbumGridAdapter(this, mPhotoGridView, mPictureList);
        mPhotoGridView.setAdapter(gridAdapter);
        invalidateGridView();

        Intent mIntent = this.getIntent();
        // getStringExtra returns null when an extra is missing, which overwrites the empty-string
        // defaults. Only sendTruckId is passed on to signOrder.
        orderId = mIntent.getStringExtra("orderId");
        sendTruckId = mIntent.getStringExtra("sendTruckId");
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
    }

    /**
     * 开启百度定位
     */
    private void startLocation() {
        // The callbacks write straight into the activity's fields. A failure clears curLocation
        // but keeps the last longitude, latitude and address strings.
        baiduLocation = new BaiduLocation(this, new CommonLocationListener() {
            @Override
            public void onLocationSuccess(LocationEntity entity) {
                curLocation = entity;
                LogUtil.d("onLocationSuccess->" + entity.longitude + "," + entity.latitude + "," + entity.address);
                SigninfoActivity.this.longitude = String.valueOf(entity.longitude);
                SigninfoActivity.this.latitude = String.valueOf(entity.latitude);
                SigninfoActivity.this.address=entity.address;
            }

            @Override
            public void onLocationFailure(int errCode, String errMsg) {
                LogUtil.d("onLocationFailure->" + errMsg);
                curLocation = null;
            }
        });
        baiduLocation.start();
    }

    private void invalidateGridView() {
        // A null or empty list shows the no-picture placeholder instead of the grid.
        if (mPictureList == null || mPictureList.size() == 0) {
            mPhotoGridView.setVisibility(View.GONE);
            mNoPictureLayout.setVisibility(View.VISIBLE);
        } else {
            mPhotoGridView.setVisibility(View.VISIBLE);
            mNoPictureLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_uploadimage)
    public void onClickImage(View view) {
        // Request code 100 is matched in onActivityResult. The current selection is passed in, and
        // at most AlbumGridAdapter.MAX_COUNT images can be chosen.
        AlbumUtils.selectImage(this, 100, AlbumGridAdapter.MAX_COUNT, mImageList);
    }

    @OnClick(R.id.btn_sign)
    public void onCLickSign(View view) {
        // Any exception from validation or the request call is reported to Bugly and printed
        // instead of crashing the screen.
        try {
            if (checkInput()) {
                if (mPictureList == null || mPictureList.size() <= 0) {
                    ToastUtils.toastShort("请选择回单照片后再提交");
                    return;
                } else {
                    mLoadingDialog.setText("正在提交数据...");
                    // The dialog stays up until onMessageEvent receives the matching reply.
                    mLoadingDialog.show();
                }
                // aid tags this request so onMessageEvent can recognise its own reply among the
                // events posted on the bus.
                UserBizManager.getInstance().signOrder(context, sendTruckId, mSignWeight, mSignTime, mImageList,
                        latitude, longitude,address, aid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 检测用户输入
     */
    private boolean checkInput() {
        // Trimmed entries are kept in fields for the submit call.
        mSignWeight = mSignWeightEt.getText().toString().trim();
        mPhoneNum = mPhoneNumEt.getText().toString().trim();
        mRemarkStr = mRemarkEt.getText().toString().trim();

        // The fallback to the values saved under gd_latitude and gd_longitude happens only when
        // both are empty. For example, a null latitude with longitude "121.4" keeps both as they
        // are.
        if (TextUtils.isEmpty(latitude) && TextUtils.isEmpty(longitude)) {
            latitude = ParametersConfig.getInstance().getString("gd_latitude", "");
            longitude = ParametersConfig.getInstance().getString("gd_longitude", "");
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {

            }
        }
        // The method returns true for every input, so the picture check in onCLickSign is the only
        // gate before submitting.
        return true;
    }

    /**
     * 接收消息事件(httpBack)
     *
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Events that fail isValid(aid) are ignored and leave the dialog showing.
        if (event.isValid(aid)) {
            mLoadingDialog.dismiss();
            // Codes other than 200 and 400 dismiss the dialog but show nothing and leave the
            // screen open.
            switch (event.what) {
                case 200://请求成功
                    ToastUtils.toastShort("签收成功");
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 400:
                    ToastUtils.toastShort(event.message);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker's code 100 and the adapter's REQUEST_CODE_ADD are handled the same way. A
        // cancelled result leaves the current selection untouched.
        switch (requestCode) {
            case 100:
            case AlbumGridAdapter.REQUEST_CODE_ADD:
                if (resultCode == RESULT_OK) {
                    mImageList = Album.parseResult(data);
                    gridAdapter.update(mImageList);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * As a non-static inner class, MyHandler uses the activity's fields directly. The weak
     * reference only decides whether a message is processed at all.
     */
    private class MyHandler extends Handler {
        WeakReference<SigninfoActivity> activity = null;

        public MyHandler(SigninfoActivity activity) {
            this.activity = new WeakReference<SigninfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity.get() != null) {
                SigninfoActivity mAty = activity.get();
                // 201 shows the dialog. A 200 with arg1 100 means the receipt photo upload
                // finished and closes the screen. Any other 200 treats msg.obj as the receipt id
                // and uploads mPictureList under receiptPhoto with this handler as the callback,
                // so the upload's reply arrives here too.
                if (msg.what == 201) {
                    mLoadingDialog.setText("正在请求...");
                    mLoadingDialog.show();
                } else if (msg.what == 200) {
                    if (msg.arg1 == 100) {//电子回单上传成功
                        ToastUtils.toastShort(context, "签收成功!");
                        mLoadingDialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        try {
                            String receiptId = msg.obj.toString();
                            HashMap<String, Object> param = new HashMap<>();
                            param.put("rId", receiptId);
                            PhotoUploadManager.getInstance().uploadPhotosOnce(context, "receiptPhoto", mPictureList, param, myHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReport.postCatchedException(e);
                        }
                    }
                } else if (msg.what == 400) {
                    // For 400, a message from the photo upload (arg1 100) gets a fixed retry
                    // prompt, another message shows msg.obj's text, and a missing obj shows a
                    // generic failure.
                    if (msg.obj != null) {
                        if (msg.arg1 == 100) {
                            ToastUtils.toastShort(context, "回单上传失败，请重新上传！");
                        } else {
                            ToastUtils.toastShort(context, msg.obj.toString());
                        }
                    } else {
                        ToastUtils.toastShort(context, "签收失败!");
                    }
                    // The dialog is dismissed for every 400, whichever text was shown.
                    mLoadingDialog.dismiss();
                }
            }
        }
    }
}
