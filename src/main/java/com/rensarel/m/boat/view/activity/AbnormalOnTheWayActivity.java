/*
 * Lets the user report an in-transit incident by picking one of eight event labels, adding an
 * optional remark and photos, and submitting while the current location is tracked. onCreate runs
 * bindData first and then bindEvents. bindData reads the truck and waybill ids and builds the
 * label-selection map, the photo adapter and the location client, and bindEvents creates the
 * AreaInfo and starts location. That order matters because bindEvents uses the client that
 * bindData creates. A label tap updates both the highlight (setbgAndTextColor) and the map
 * (checkArrayById), and onCommit reads the map through getCheckTitle to name the report, whose
 * outcome returns as an event bus message matched by aid.
 */
package com.rensarel.m.boat.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.RoadConditionBizManager;
import com.rensarel.m.boat.entity.AreaInfo;
import com.rensarel.m.boat.entity.LocationEntity;
import com.rensarel.m.boat.location.BaiduLocation;
import com.rensarel.m.boat.location.CommonLocationListener;
import com.rensarel.m.boat.service.UplocationTask;
import com.rensarel.m.boat.util.AlbumUtils;
import com.rensarel.m.boat.view.adapter.AlbumGridAdapter;
import com.rensarel.m.boat.view.adapter.SimpleImageGridAdapter;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.wyt.app.lib.album.Album;
import com.wyt.app.lib.base.BindEventBus;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.utils.ToastUtils;
import com.wyt.app.lib.view.custom.LoadingDialog;
import com.wyt.app.lib.view.custom.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 异常上报：在途事件上报
 */
@BindEventBus
public class AbnormalOnTheWayActivity extends BaseActivity {
    @Bind(R.id.tv_location) TextView tv_location;
    @Bind(R.id.tv_extremely1) TextView tv_extremely1;
    @Bind(R.id.tv_extremely2) TextView tv_extremely2;
    @Bind(R.id.tv_extremely3) TextView tv_extremely3;
    @Bind(R.id.tv_extremely4) TextView tv_extremely4;
    @Bind(R.id.tv_extremely5) TextView tv_extremely5;
    @Bind(R.id.tv_extremely6) TextView tv_extremely6;
    @Bind(R.id.tv_extremely7) TextView tv_extremely7;
    @Bind(R.id.tv_extremely8) TextView tv_extremely8;
    @Bind(R.id.btn_commit) Button mCommitBtn;

    @Bind(R.id.ll_no_picture) LinearLayout mNoPictureLayout;
    @Bind(R.id.gv_photolist) GridView mPhotoGridView;
    @Bind(R.id.et_content) EditText mRemarkEt;

    /**
     * Created in bindData, started in bindEvents, restarted after failures and stopped in
     * onDestroy.
     */
    private BaiduLocation mLocationClient;

    /**
     * Filled by the location callbacks with the latest coordinates and address; it is created in
     * bindEvents just before the client is started.
     */
    private AreaInfo areaInfo;
    private String title;
    private String content;

    /**
     * Taken from the launching intent's extras when present and passed to the upload unchanged;
     * null when the extra is missing.
     */
    private String sendTruckId;
    private String waybillId;
    /**
     * Maps each label's view id to whether it is selected. Exactly one entry is true: label 1's
     * until the first tap, then the tapped label's.
     */
    private HashMap<Integer, Boolean> checkRemarkMap;

    private SimpleImageGridAdapter gridAdapter = null;

    private LoadingDialog mLoadingDialog;
    private AlbumGridAdapter albumGridAdapter = null;
    /**
     * Given to the picker as the current selection and to the upload as the photos; empty when
     * none were chosen.
     */
    private ArrayList<String> mPictureList = null;//存放拍照照片list

    /**
     * Counts location failures since the screen opened. Nothing resets it on success, so failures
     * across the session add up.
     */
    private int failCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abnormal_on_the_way);

        TitleView titleView = setTitleView(true, "在途事件", false);
        titleView.setTitleBackground(getResources().getColor(R.color.white));
        titleView.setTitleTextColor(getResources().getColor(R.color.text_color));
        setTranslucentStatusColor(R.color.white);
        titleView.setLeftImage(R.drawable.bn_back);

        // bindData must come first because it creates mLocationClient, which bindEvents starts.
        bindData();
        bindEvents();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the user returns from the image picker, onActivityResult runs before onResume, so
        // this switch between the grid and the empty placeholder sees the newly picked photos.
        invalidateGridView();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Messages whose aid does not match this screen's are ignored.
        if (event.isValid(aid)) {
            // The dialog is dismissed for every matching message, including codes other than 200
            // and 400, which otherwise do nothing.
            mLoadingDialog.dismiss();
            switch (event.what) {
                case 200: {
                    ToastUtils.toastShort("上报成功！");
                    // Success closes the screen; on 400 it stays open with the user's input so
                    // they can submit again.
                    finish();
                    break;
                }
                case 400: {
                    ToastUtils.toastShort("上报失败：" + event.message);
                    break;
                }
            }
        }
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        areaInfo = new AreaInfo();
        // Starts the first location attempt; onLocationFailure restarts it after a failure.
        mLocationClient.start();
    }

    @Override
    protected void bindData() {
        super.bindData();

        Intent intent = getIntent();

        // A missing extra leaves the id null, and it is passed to uploadException as is.
        if(intent.hasExtra("sendTruckId")){
            sendTruckId=intent.getStringExtra("sendTruckId");
        }

        if(intent.hasExtra("waybillId")){
            waybillId=intent.getStringExtra("waybillId");
        }

        // Every label starts unselected; the checkArrayById call below then marks label 1.
        checkRemarkMap = new HashMap<>();
        checkRemarkMap.put(R.id.tv_extremely1, false);
        checkRemarkMap.put(R.id.tv_extremely2, false);
        checkRemarkMap.put(R.id.tv_extremely3, false);
        checkRemarkMap.put(R.id.tv_extremely4, false);
        checkRemarkMap.put(R.id.tv_extremely5, false);
        checkRemarkMap.put(R.id.tv_extremely6, false);
        checkRemarkMap.put(R.id.tv_extremely7, false);
        checkRemarkMap.put(R.id.tv_extremely8, false);

        mLoadingDialog = new LoadingDialog(context);
        mPictureList = new ArrayList<>();
        // The adapter receives the initial empty list. onActivityResult replaces mPictureList
        // rather than filling this one, so later picks reach the adapter only through update.
        albumGridAdapter = new AlbumGridAdapter(this, mPhotoGridView, mPictureList);
        mPhotoGridView.setAdapter(albumGridAdapter);

        // Label 1 is highlighted and marked selected here, so without a tap its text is the title.
        setbgAndTextColor(1);
        checkArrayById(R.id.tv_extremely1);
        
        // The callbacks write areaInfo directly but change tv_location only through runOnUiThread,
        // so the text update runs on the main thread whatever thread delivers the callback.
        mLocationClient = new BaiduLocation(context, new CommonLocationListener() {
            @Override
            public void onLocationSuccess(final LocationEntity location) {
                areaInfo.latitube = location.latitude;
                areaInfo.longitude = location.longitude;
                areaInfo.detailAddress = location.address;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_location.setText(location.address);
                    }
                });
            }

            @Override
            public void onLocationFailure(int errorCode, String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_location.setText("定位失败");
                    }
                });
                // Retries while the failure count is at most 3, so failures 1, 2 and 3 each
                // restart the client. On the fourth failure it falls back to the last location
                // UplocationTask kept, and if that is null the label keeps showing the failure
                // text.
                failCount++;
                if (failCount <= 3) {
                    mLocationClient.start();
                } else {
                    LocationEntity locationEntity = UplocationTask.getInstance(context).getLastLocationEntuty();
                    if(locationEntity != null){
                        areaInfo.latitube = locationEntity.latitude;
                        areaInfo.longitude = locationEntity.longitude;
                        areaInfo.detailAddress = locationEntity.address;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_location.setText(areaInfo.detailAddress);
                            }
                        });
                    }
                }
            }
        });
    }

    private void invalidateGridView() {
        // A null or empty list shows the tap-to-add placeholder instead of the grid.
        if (mPictureList == null || mPictureList.size() == 0) {
            mPhotoGridView.setVisibility(View.GONE);
            mNoPictureLayout.setVisibility(View.VISIBLE);
        } else {
            mPhotoGridView.setVisibility(View.VISIBLE);
            mNoPictureLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ll_no_picture)
    public void onClickNoPictureLayout(View view) {
        // Request code 100 is one of the two codes onActivityResult accepts; the current list is
        // passed along with the adapter's MAX_COUNT limit.
        AlbumUtils.selectImage(this, 100, AlbumGridAdapter.MAX_COUNT, mPictureList);
    }

    /*确定提交事件处理*/
    @OnClick(R.id.btn_commit)
    public void onCommit() {
        // The remark is trimmed but not checked, so an empty remark is sent as an empty string,
        // and no other input is checked either. The outcome arrives later in onMessageEvent under
        // aid.
        content = mRemarkEt.getText().toString().trim();
        mLoadingDialog.show("正在上报...");
        RoadConditionBizManager.getInstance().uploadException(context, sendTruckId, waybillId, getCheckTitle(), content, mPictureList, aid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker, or any other request code, leaves the current photos as they
        // were.
        if ((requestCode == 100 ||
                requestCode == AlbumGridAdapter.REQUEST_CODE_ADD)
                && resultCode == RESULT_OK) {
            mPictureList = Album.parseResult(data);
            albumGridAdapter.update(mPictureList);//更新适配器
        }
    }

    //选择事件类型
    @OnClick({R.id.tv_extremely1, R.id.tv_extremely2, R.id.tv_extremely3, R.id.tv_extremely4, R.id.tv_extremely5, R.id.tv_extremely6, R.id.tv_extremely7, R.id.tv_extremely8})
    public void extremely(View view) {
        // Maps the tapped id to its label number for styling only; the checkArrayById call after
        // the switch is what decides the submitted title.
        switch (view.getId()) {
            case R.id.tv_extremely1:
                setbgAndTextColor(1);
                break;
            case R.id.tv_extremely2:
                setbgAndTextColor(2);
                break;
            case R.id.tv_extremely3:
                setbgAndTextColor(3);
                break;
            case R.id.tv_extremely4:
                setbgAndTextColor(4);
                break;
            case R.id.tv_extremely5:
                setbgAndTextColor(5);
                break;
            case R.id.tv_extremely6:
                setbgAndTextColor(6);
                break;
            case R.id.tv_extremely7:
                setbgAndTextColor(7);
                break;
            case R.id.tv_extremely8:
                setbgAndTextColor(8);
                break;
        }
        checkArrayById(view.getId());
    }

    private void checkArrayById(int id){
        // Only values of existing keys are replaced, which is not a structural change to the
        // HashMap, so writing during this iteration does not fail. An id that is not in the map
        // leaves every entry false.
        for(Map.Entry<Integer, Boolean> entry : checkRemarkMap.entrySet()){
            int key = entry.getKey();
            Boolean isChecked = entry.getValue();

            if(id == key) {
               checkRemarkMap.put(key, true);
            }else{
                checkRemarkMap.put(key, false);
            }
        }
    }

    /**
     * Returns the text of the selected label, or the default title when no entry is true.
     */
    private String getCheckTitle(){
        String title = "恶劣事件";
        int checkID = 0;
        for(Map.Entry<Integer, Boolean> entry : checkRemarkMap.entrySet()){
            int key = entry.getKey();
            Boolean isChecked = entry.getValue();
            if(isChecked) {
                checkID = key;
                break;
            }
        }

        // checkID stays 0 when nothing is selected, which matches no case, so the default stays.
        // For example, after a tap on label 3 only tv_extremely3 maps to true, so its text is
        // returned. Labels 7 and 8 are trimmed; the others are returned as displayed.
        switch (checkID){
            case R.id.tv_extremely1:
                title = tv_extremely1.getText().toString();
                break;
            case R.id.tv_extremely2:
                title = tv_extremely2.getText().toString();
                break;
            case R.id.tv_extremely3:
                title = tv_extremely3.getText().toString();
                break;
            case R.id.tv_extremely4:
                title = tv_extremely4.getText().toString();
                break;
            case R.id.tv_extremely5:
                title = tv_extremely5.getText().toString();
                break;
            case R.id.tv_extremely6:
                title = tv_extremely6.getText().toString();
                break;
            case R.id.tv_extremely7:
                title = tv_extremely7.getText().toString().trim();
                break;
            case R.id.tv_extremely8:
                title = tv_extremely8.getText().toString().trim();
                break;
        }
        return  title;
    }


    /**
     * Resets all eight labels to the normal background, then gives the chosen one the selected
     * background and hides the keyboard for the remark field. Both text colors set are the same,
     * so only the background marks the selection. A number outside 1 to 8 leaves every label
     * unhighlighted and the keyboard unchanged. This method does not touch checkRemarkMap, so
     * callers must also call checkArrayById.
     */
    public void setbgAndTextColor(int textNum) {
        tv_extremely1.setTextColor(getResources().getColor(R.color.text_color));
        tv_extremely1.setBackgroundResource(R.drawable.corner_box_bg_normal);
        tv_extremely2.setTextColor(getResources().getColor(R.color.text_color));
        tv_extremely2.setBackgroundResource(R.drawable.corner_box_bg_normal);
        tv_extremely3.setTextColor(getResources().getColor(R.color.text_color));
        tv_extremely3.setBackgroundResource(R.drawable.corner_box_bg_normal);
        tv_extremely4.setTextColor(getResources().getColor(R.color.text_color));
        tv_extremely4.setBackgroundResource(R.drawable.corner_box_bg_normal);
        tv_extremely5.setTextColor(getResources().getColor(R.color.text_color));
        tv_extremely5.setBackgroundResource(R.drawable.corner_box_bg_normal);
        tv_extremely6.setTextColor(getResources().getColor(R.color.text_color));
        tv_extremely6.setBackgroundResource(R.drawable.corner_box_bg_normal);
        tv_extremely7.setTextColor(getResources().getColor(R.color.text_color));
        tv_extremely7.setBackgroundResource(R.drawable.corner_box_bg_normal);
        tv_extremely8.setTextColor(getResources().getColor(R.color.text_color));
        tv_extremely8.setBackgroundResource(R.drawable.corner_box_bg_normal);
        switch (textNum) {
            case 1:
                tv_extremely1.setTextColor(getResources().getColor(R.color.text_color));
                tv_extremely1.setBackgroundResource(R.drawable.corner_box_bg);
                hideSoftInputMethod(mRemarkEt);
                break;
            case 2:
                tv_extremely2.setTextColor(getResources().getColor(R.color.text_color));
                tv_extremely2.setBackgroundResource(R.drawable.corner_box_bg);
                hideSoftInputMethod(mRemarkEt);
                break;
            case 3:
                tv_extremely3.setTextColor(getResources().getColor(R.color.text_color));
                tv_extremely3.setBackgroundResource(R.drawable.corner_box_bg);
                hideSoftInputMethod(mRemarkEt);
                break;
            case 4:
                tv_extremely4.setTextColor(getResources().getColor(R.color.text_color));
                tv_extremely4.setBackgroundResource(R.drawable.corner_box_bg);
                hideSoftInputMethod(mRemarkEt);
                break;
            case 5:
                tv_extremely5.setTextColor(getResources().getColor(R.color.text_color));
                tv_extremely5.setBackgroundResource(R.drawable.corner_box_bg);
                hideSoftInputMethod(mRemarkEt);
                break;
            case 6:
                tv_extremely6.setTextColor(getResources().getColor(R.color.text_color));
                tv_extremely6.setBackgroundResource(R.drawable.corner_box_bg);
                hideSoftInputMethod(mRemarkEt);
                break;
            case 7:
                tv_extremely7.setTextColor(getResources().getColor(R.color.text_color));
                tv_extremely7.setBackgroundResource(R.drawable.corner_box_bg);
                hideSoftInputMethod(mRemarkEt);
                break;
            case 8:
                tv_extremely8.setTextColor(getResources().getColor(R.color.text_color));
                tv_extremely8.setBackgroundResource(R.drawable.corner_box_bg);
                hideSoftInputMethod(mRemarkEt);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client that bindEvents started or a failure callback restarted.
        mLocationClient.stop();
    }

}
