/*
 * Second step of adding a vehicle. bindData copies the launching extras into temp storage and
 * shows any photo already known. The photo click opens an album picker, and the result comes back
 * in onActivityResult. The complete button checks that a photo exists, gathers the step-one
 * values, and passes them with the local photo paths to RoadConditionBizManager.saveTruck. The
 * outcome returns as a MessageEvent: success opens the third step and failure shows a toast.
 * MyHandler runs on the thread that created it; it shows the loading dialog and maps uploaded file
 * names back to photo slots by index.
 */
package com.rensarel.m.boat.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.RoadConditionBizManager;
import com.rensarel.m.boat.entity.TruckResponse;
import com.rensarel.m.boat.util.AlbumUtils;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.wyt.app.lib.album.Album;
import com.wyt.app.lib.base.BindEventBus;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.bean.UploadFileResponse;
import com.wyt.app.lib.commontools.ImageLoaderHelper;
import com.wyt.app.lib.commontools.StatusBarUtil_V1;
import com.wyt.app.lib.utils.LogUtil;
import com.wyt.app.lib.utils.ToastUtils;
import com.wyt.app.lib.view.custom.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class AddTruckSecondActivity extends BaseActivity {
    String plateNum = null;
    String truckType = null;
    String truckLength = null;
    String loadWeight = null;
    String fullLoadWeight = null;
    String mDrivingLicensePath = null;
    String mTransportCerPhotoPath = null;
    /**
     * Local path of the chosen photo. It is set from temp data in bindData and from each album
     * result, and reset to null when a result is empty.
     */
    public String mPersonTruckPhotoPath;
    String drivingLicenseImg = null;
    String operationCerImg = null;
    String personTruckPhotoName = null;
    /**
     * Remote photo URL taken from temp data. Either this or the local path is enough to pass the
     * check in saveTruck.
     */
    String driver_truck_photo_url = null;
    /**
     * Passed to the album picker and replaced by every parsed album result.
     */
    ArrayList<String> personTruckPhotoList = new ArrayList<>();
    private ArrayList<String> mPictureList = null;


    @Bind(R.id.iv_person_truck_photo)
    ImageView iv_person_truck_photo;

    TruckResponse mHasTruckResponse;
    LoadingDialog mLoadingDialog;
    MessageEvent messageEvent;
    private MyHandler myHandler;
    private String truckId;


    /**
     * The launching extras, read in saveTruck as the main source of step-one values.
     */
    public Bundle dataStep1 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_m_truck_second);
        setTranslucentStatusColor(R.color.white);
        StatusBarUtil_V1.setImmersiveStatusBar(this, true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        bindData();
        bindEvents();
    }

    /**
     * POSTING delivers the event on the thread that posted it. Only events that pass isValid(aid)
     * are handled, and only for types 1 and 4; other types fall through with no effect.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event != null && event.isValid(aid)) {
            switch (event.what) {
                // A failure shows the message from the event and closes the loading dialog. The
                // user stays on this screen.
                case 400:
                    switch (event.type) {
                        case 1:
                        case 4:

                            ToastUtils.toastShort("车辆认证失败：" + event.message);
                            mLoadingDialog.dismiss();
                            break;
                    }

                    break;
                case 200:
                    switch (event.type) {
                        case 1:
                        case 4:
                            mLoadingDialog.dismiss();
                            // On success the dialog closes and the third step opens. CLEAR_TOP
                            // removes the activities above an existing instance of it, if one is
                            // already in the task.
                            Intent intent = new Intent(context, AddTruckThirdActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            break;
                    }

                    break;
            }
        }
    }


    @Override
    protected void bindData() {
        super.bindData();
        mPictureList = new ArrayList<>();
        myHandler = new MyHandler(this);
        mLoadingDialog = new LoadingDialog(context);
        messageEvent = new MessageEvent(context, aid);
        // keySet is called on the result without a null check, so this activity must be started
        // with extras.
        dataStep1 = getBundleExtras();
        //防止数据丢失
        Set<String> keys = dataStep1.keySet();
        // Each extra is copied with getString. A value that is not a string is stored as null.
        for (String key : keys) {
            saveTempData(key, dataStep1.getString(key));
        }
        // The path is read back after the copy, so a path passed in the extras is shown at once.
        mPersonTruckPhotoPath = restoreTempData("mPersonTruckPhotoPath");
        if (!TextUtils.isEmpty(mPersonTruckPhotoPath)) {
            ImageLoaderHelper.getInstance().displayImageBySD(iv_person_truck_photo, mPersonTruckPhotoPath);
        }

        // If both a path and a URL exist, the URL load is issued second, on the same view.
        driver_truck_photo_url = restoreTempData("driver_truck_photo_url");
        if (!TextUtils.isEmpty(driver_truck_photo_url)) {
            ImageLoaderHelper.getInstance().displayImage(iv_person_truck_photo, driver_truck_photo_url);
        }

    }

    @Override
    protected void bindEvents() {
        super.bindEvents();


    }

    @OnClick(R.id.btn_complete)
    public void onClickComplete(View view) {
        saveTruck();
    }

    @OnClick(R.id.ll_step1)
    public void onClickStep1() {
        finish();
    }

    @OnClick(R.id.iv_person_truck_photo)
    public void onClickPersonPhoto(View view) {
        // Request code 20003 must match the case in onActivityResult.
        AlbumUtils.selectOneImage(this, 20003, personTruckPhotoList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20003:
                // A cancelled pick leaves the previous selection and image in place.
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        personTruckPhotoList = Album.parseResult(data);
                        if (personTruckPhotoList != null && personTruckPhotoList.size() > 0) {
                            mPersonTruckPhotoPath = personTruckPhotoList.get(0);
                            saveTempData("mPersonTruckPhotoPath", mPersonTruckPhotoPath);
                            //本地图片显示
                            ImageLoaderHelper.getInstance().displayImageBySD(iv_person_truck_photo, mPersonTruckPhotoPath);
                        } else {
                            // An empty result clears the path and its temp entry, then restores
                            // the placeholder image.
                            mPersonTruckPhotoPath = null;
                            saveTempData("mPersonTruckPhotoPath", null);
                            iv_person_truck_photo.setImageResource(R.drawable.ic_bg_persion_truck);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures are reported to crash reporting and are not shown to the
                        // user.
                        CrashReport.postCatchedException(e);
                    }

                }
                break;
        }
    }


    private void saveTruck() {
        // A photo is required: either a newly picked local file or an existing URL.
        if (TextUtils.isEmpty(mPersonTruckPhotoPath) && TextUtils.isEmpty(driver_truck_photo_url)) {
            ToastUtils.toastShort("请选择人车证照片");
            return;
        }

        // Both branches read the same eight keys: from temp storage when no bundle is held,
        // otherwise from the bundle.
        if (dataStep1 == null) {
            plateNum = restoreTempData("boatName");
            truckType = restoreTempData("boatType");
            truckLength = restoreTempData("truckLength");
            loadWeight = restoreTempData("loadWeight");
            fullLoadWeight = restoreTempData("fullLoadWeight");
            mDrivingLicensePath = restoreTempData("shipCheckPhotoPath");
            mTransportCerPhotoPath = restoreTempData("shipCertPhotoPath");
            truckId = restoreTempData("truckId");
        } else {
            plateNum = dataStep1.getString("boatName");
            truckType = dataStep1.getString("boatType");
            truckLength = dataStep1.getString("truckLength");
            loadWeight = dataStep1.getString("loadWeight");
            fullLoadWeight = dataStep1.getString("fullLoadWeight");
            mDrivingLicensePath = dataStep1.getString("shipCheckPhotoPath");
            mTransportCerPhotoPath = dataStep1.getString("shipCertPhotoPath");
            truckId = dataStep1.getString("truckId");
        }

        uploadPhotoAndSave(mDrivingLicensePath, mTransportCerPhotoPath, mPersonTruckPhotoPath);

    }

    private HashMap<Integer, String> truckPhotoMap;

    /**
     * Numbers each non-empty path in a fixed order: license, then operation certificate, then
     * person photo. The index counts only the paths present. For example, with only the license
     * and person photo set, slot 0 is shipCheckPhotoPath and slot 1 is mPersonTruckPhotoPath.
     * truckPhotoMap keeps these labels so MyHandler can map upload results back by position.
     */
    private void uploadPhotoAndSave(String mDrivingLicensePath, String mTransportCerPhotoPath, String mPersonTruckPhotoPath) {

        // The message goes through the handler's queue. When this runs on the main thread, the
        // dialog shows after this method returns.
        myHandler.sendEmptyMessage(201);

        try {
            List<String> listType = new ArrayList<>();
            SparseArray<Map<String, String>> params = new SparseArray<>();
            Map<String, String> map = new HashMap<>();
            int index = -1;

            //设置上传图片参数
            truckPhotoMap = new HashMap<>();
            // The list is cleared on each call so repeated taps do not keep adding paths.
            mPictureList.clear();
            if (!TextUtils.isEmpty(mDrivingLicensePath)) {
                listType.add("vehicleLicense");
                mPictureList.add(mDrivingLicensePath);
                index++;
                // Every slot holds the same map instance.
                params.put(index, map);
                truckPhotoMap.put(index, "shipCheckPhotoPath");
            }

            if (!TextUtils.isEmpty(mTransportCerPhotoPath)) {
                listType.add("optCert");
                mPictureList.add(mTransportCerPhotoPath);
                index++;
                params.put(index, map);
                truckPhotoMap.put(index, "shipCertPhotoPath");
            }

            if (!TextUtils.isEmpty(mPersonTruckPhotoPath)) {
                listType.add("driverTruck");
                mPictureList.add(mPersonTruckPhotoPath);
                index++;
                params.put(index, map);
                truckPhotoMap.put(index, "mPersonTruckPhotoPath");
            }
            // Only local paths are sent as photos; truckId and the remaining fields come from temp
            // storage. The result comes back through onMessageEvent.
            RoadConditionBizManager.getInstance().saveTruck(context, aid, truckId, restoreTempData("boatOwner"), plateNum,
                    restoreTempData("boatMmsi"), truckType, restoreTempData("boatDate"), restoreTempData("boatManager"),
                    restoreTempData("boatOwnerPhone"), restoreTempData("boatCerNo"), restoreTempData("boatAis"),
                    restoreTempData("boatCxNum"), mTransportCerPhotoPath, mDrivingLicensePath, mPersonTruckPhotoPath);

        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Holds the activity weakly and returns early once it has been collected. The body reads the
     * outer fields directly rather than through act.
     */
    private class MyHandler extends Handler {
        WeakReference<AddTruckSecondActivity> activity = null;

        public MyHandler(AddTruckSecondActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity.get() == null) {
                return;
            }
            AddTruckSecondActivity act = activity.get();
            if (msg.what == 201) {
                //UI设置
                mLoadingDialog.setText("正在上传数据...");
                mLoadingDialog.show();

            } else if (msg.what == 200) {
                // arg1 100 marks a photo upload result whose obj is the list of responses, in slot
                // order.
                if (msg.arg1 == 100) {
                    List<UploadFileResponse> listObj = (List<UploadFileResponse>) msg.obj;
                    // With a truckId, the result count must equal the number of slots. Each slot
                    // label then picks its file name by index; for example, a map of {0:
                    // mPersonTruckPhotoPath} takes listObj.get(0) as personTruckPhotoName.
                    if (!TextUtils.isEmpty(truckId)) {
                        if (truckPhotoMap.size() == listObj.size()) {
                            for (Map.Entry entry : truckPhotoMap.entrySet()) {
                                LogUtil.i("key= " + entry.getKey() + " and value= " + entry.getValue());
                                if (TextUtils.equals("shipCheckPhotoPath", (String) entry.getValue())) {
                                    drivingLicenseImg = listObj.get((Integer) entry.getKey()).fileName;
                                } else if (TextUtils.equals("shipCertPhotoPath", (String) entry.getValue())) {
                                    operationCerImg = listObj.get((Integer) entry.getKey()).fileName;
                                } else if (TextUtils.equals("mPersonTruckPhotoPath", (String) entry.getValue())) {
                                    personTruckPhotoName = listObj.get((Integer) entry.getKey()).fileName;
                                }
                            }
                        } else {
                            // On a count mismatch it logs and returns without setting names and
                            // without closing the dialog.
                            LogUtil.e("照片上传异常！");
                            return;
                        }
                    }
                    // Without a truckId, names are taken only when exactly three results arrive,
                    // by the fixed positions 0, 1 and 2, and are also saved to temp storage.
                    if (TextUtils.isEmpty(truckId) && listObj.size() == 3) {
                        drivingLicenseImg = listObj.get(0).fileName;
                        operationCerImg = listObj.get(1).fileName;
                        personTruckPhotoName = listObj.get(2).fileName;
                        saveTempData("drivingLicenseImg", drivingLicenseImg);
                        saveTempData("operationCerImg", operationCerImg);
                        saveTempData("personTruckPhotoName", personTruckPhotoName);

                    }

                }

            } else if (msg.what == 400) {

                // arg1 100 means the photo upload failed. Any other failure shows obj's text, or a
                // default message when obj is null. Every 400 closes the dialog.
                if (msg.arg1 == 100) {
                    ToastUtils.toastShort("照片上传失败，请稍后再认证！");
                } else {
                    if (msg.obj != null) {
                        ToastUtils.toastShort(context, msg.obj.toString());
                    } else {
                        ToastUtils.toastShort(context, "提交未成功!");
                    }
                }

                mLoadingDialog.dismiss();
            }


        }
    }

}
