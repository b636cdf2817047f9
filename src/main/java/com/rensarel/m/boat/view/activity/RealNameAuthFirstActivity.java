/*
 * Collects a driver's name, ID number and front and back ID card photos, and submits them for
 * review. onStart fills the form from cached driver info or requests it, and sets which controls
 * work from check_flag. A photo tap either opens the album picker or, when checkFlag is 2, shows
 * the stored image full size. onActivityResult keeps the picked path and sends the front photo off
 * for recognition. onMessageEvent handles every server reply by its type: 1 for submit, 2 for
 * recognition, 999 for driver info. Submission runs through onNextBtnClick, a confirm dialog,
 * commitPhotoInfo and uploadIDPhotos, which hands everything to authDriver.
 */
package com.rensarel.m.boat.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.entity.DriverInfo;
import com.rensarel.m.boat.entity.IDCardResponse;
import com.rensarel.m.boat.entity.QueryIDCardInfo;
import com.rensarel.m.boat.util.AlbumUtils;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.wyt.app.lib.album.Album;
import com.wyt.app.lib.base.BindEventBus;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.commontools.ImageLoaderHelper;
import com.wyt.app.lib.commontools.StatusBarUtil_V1;
import com.wyt.app.lib.update.IOSDialog;
import com.wyt.app.lib.utils.EventUtils;
import com.wyt.app.lib.utils.LogUtil;
import com.wyt.app.lib.utils.ToastUtils;
import com.wyt.app.lib.view.custom.LoadingDialog;
import com.wyt.app.lib.view.custom.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能： 实名认证，上传身份证，第一步
 */
@BindEventBus
public class RealNameAuthFirstActivity extends BaseActivity {
    /**
     * Filled by the generated view binder before bindEvents runs.
     */
    @Bind(R.id.titleView)
    TitleView titleView;
    // 姓名
    @Bind(R.id.et_persion_name)
    EditText mRealNameEt;
    // 身份证号
    @Bind(R.id.et_idcard_num)
    EditText et_idcard_num;
    //提交按钮
    @Bind(R.id.btn_commit)
    Button mCommitBtn;
    // 身份证的正面
    @Bind(R.id.iv_idcard_front)
    ImageView iv_idcard_front;
    // 身份证的反面
    @Bind(R.id.iv_idcard_back)
    ImageView iv_idcard_back;

    /**
     * Shown during recognition and submit, and dismissed by the matching success or failure event.
     */
    LoadingDialog mLoadingDialog;
    private String mRealName = "";
    private String mPersonIdNum;
    /**
     * Created with context and aid, then passed to uploadIDCard so the recognition reply comes
     * back to this screen.
     */
    MessageEvent messageEvent;
    private String mIDCardFrontPath;// 身份证正面照
    private String mIDCardBackPath;// 身份证反面照

    // 身份证照片列表
    private ArrayList<String> idcardFrontList = new ArrayList<>();
    private ArrayList<String> idcardBackList = new ArrayList<>();

    // 用于上传的
    private ArrayList<String> mPictureList = new ArrayList<>();
    /**
     * Holds the activity through a WeakReference.
     */
    private MyHandler mHandler;

    // 从新选择的身份证信息
    private QueryIDCardInfo mIdCardInfo;

    /**
     * These three are set only by a successful recognition (type 2) and stay null otherwise; they
     * are sent as they are with authDriver.
     */
    private String sex;// 性别
    private String address;// 地址
    private String birthDayStr;// 出生日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_auth);
        setTranslucentStatusColor(R.color.white);
        StatusBarUtil_V1.setImmersiveStatusBar(this, true);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        super.bindData();
        setIsSideslipFinish(false);
        // refreshUserStatus recreates this event if it is null.
        messageEvent = new MessageEvent(context, aid);
        mLoadingDialog = new LoadingDialog(context);
        mHandler = new MyHandler(RealNameAuthFirstActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 不是从相册返回时刷新，用于更新状态
        if (!backByAlbum && UserBizManager.getInstance().getDriverInfo() == null) {
            // Nothing cached: the type 999 answer fills the form.
            refreshUserStatus();
        }
        // With cached info, fresh info is still requested, and the cached check_flag sets the form
        // state. Flag 3 returns at once, leaving the views as they are and the stored photos
        // unloaded. Flag 2 locks the name, the number and submit. Any other value keeps everything
        // editable.
        if (!backByAlbum && UserBizManager.getInstance().getDriverInfo() != null) {
            refreshUserStatus();
            // Also read by both photo click handlers, so it must be set before those taps arrive.
            checkFlag = UserBizManager.getInstance().getDriverInfo().check_flag;
            switch (checkFlag) {
                case 3:
                    return;
                case 2:
                    mRealNameEt.setEnabled(false);
                    et_idcard_num.setEnabled(false);
                    mCommitBtn.setEnabled(false);
                    mCommitBtn.setBackground(getResources().getDrawable(R.drawable.btn_false_login));
                    // The photos stay clickable while locked, so a tap opens the stored image
                    // instead of the picker.
                    iv_idcard_front.setClickable(true);
                    iv_idcard_back.setClickable(true);
                    break;
                default:
                    iv_idcard_front.setClickable(true);
                    iv_idcard_back.setClickable(true);
                    mCommitBtn.setBackground(getResources().getDrawable(R.drawable.bg_tv_login));
                    break;
            }
            // On a picker return this whole block is skipped. The platform calls onActivityResult
            // after onStart, so backByAlbum is still true and a new local image is not overwritten
            // by the stored URL.
            if (!TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_front)) {
                ImageLoaderHelper.getInstance().displayImage(iv_idcard_front, UserBizManager.getInstance().getDriverInfo().id_card_no_pt_front);
            }
            if (!TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_back)) {
                ImageLoaderHelper.getInstance().displayImage(iv_idcard_back, UserBizManager.getInstance().getDriverInfo().id_card_no_pt_back);
            }
            mRealNameEt.setText(UserBizManager.getInstance().getDriverInfo().realname);
            et_idcard_num.setText(UserBizManager.getInstance().getDriverInfo().id_card_no);
        }
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        hideSoftInputMethod(mRealNameEt);
        titleView.setOnIvLefteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed, so the unsaved-photo check applies to
                // it too.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Only asks for the driver info. The reply arrives in onMessageEvent as type 999, which
     * updates the cache and the form.
     */
    public void refreshUserStatus() {
        LogUtil.d("refreshUserStatus:拉取用户信息");
        if (messageEvent == null) {
            messageEvent = new MessageEvent(context, aid);
        }
        UserBizManager.getInstance().httpGetDriverInfo(context, aid);
    }

    /**
     * Set just before the picker opens and cleared in onActivityResult.
     */
    private boolean backByAlbum = false;// 返回的时候是否是回相册的，如果不是触发那就一定要刷新
    /**
     * Stays 0 until onStart reads cached info; a value of 2 turns photo taps into view-only.
     */
    int checkFlag;// 审核 状态

    // 添加身份证正面
    @OnClick(R.id.iv_idcard_front)
    public void onClickAddPicture(View view) {
        // checkFlag 为 2 时点击查看大图
        if (checkFlag == 2) {
            // If no front URL is stored, the tap does nothing.
            if (!TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_front)) {
                ArrayList<String> list = new ArrayList();
                list.add(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_front);
                startActivity(new Intent(this, SeeImageViewActivity.class).putStringArrayListExtra("data", list));
            }
        } else {
            // Set before launching the picker, so the onStart that runs on return skips reloading
            // the form.
            backByAlbum = true;
            // Request code 20001 tells onActivityResult that this is the front photo.
            AlbumUtils.selectOneImage(this, 20001, idcardFrontList);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        LogUtil.i("aid=" + aid);
        // Events not valid for this activity's aid are ignored.
        if (event.isValid(aid)) {
            switch (event.what) {
                // what 200 means success and 400 failure. A type 1 success ends the screen,
                // because the submission is now under review.
                case 200:
                    if (event.type == 1) {
                        mLoadingDialog.dismiss();
                        ToastUtils.toastShort("已经提交审核，请等待审核通知");
                        finish();
                    } else if (event.type == 2) {
                        // Recognized name and number replace whatever the user typed; sex, address
                        // and birth date are kept for the submission.
                        final IDCardResponse idCardResponse = (IDCardResponse) event.object;
                        mRealNameEt.setText(idCardResponse.realname);
                        et_idcard_num.setText(idCardResponse.id_card_no);
                        sex = idCardResponse.sex;
                        address = idCardResponse.address;
                        birthDayStr = idCardResponse.birth_date;
                        mLoadingDialog.dismiss();
                    } else if (event.type == 999) {
                        // Refreshes the cache and the form text only; checkFlag and the enabled
                        // states are changed only in onStart.
                        DriverInfo driverInfo = (DriverInfo) event.object;
                        UserBizManager.getInstance().setDriverInfo(driverInfo);
                        if (!TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_front)) {
                            ImageLoaderHelper.getInstance().displayImage(iv_idcard_front, UserBizManager.getInstance().getDriverInfo().id_card_no_pt_front);
                        }
                        if (!TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_back)) {
                            ImageLoaderHelper.getInstance().displayImage(iv_idcard_back, UserBizManager.getInstance().getDriverInfo().id_card_no_pt_back);
                        }
                        mRealNameEt.setText(UserBizManager.getInstance().getDriverInfo().realname);
                        et_idcard_num.setText(UserBizManager.getInstance().getDriverInfo().id_card_no);
                    }
                    break;
                case 400:// 获取失败，失败一次关闭网络提示对话框,并显示toast提示
                    // Each failure type shows a toast and closes the loading dialog.
                    if (event.type == 1) {
                        mLoadingDialog.dismiss();
                        ToastUtils.toastShort(event.message);
                    } else if (event.type == 2) {
                        ToastUtils.toastShort(event.message);
                        mLoadingDialog.dismiss();
                    } else if (event.type == 999) {
                        ToastUtils.toastShort("拉取司机信息失败了");
                        mLoadingDialog.dismiss();
                    }
                    break;
            }
        }
    }

    // 添加身份证背面
    @OnClick(R.id.iv_idcard_back)
    public void onClickAddIDCardBack(View view) {
        // Same flow as the front photo, with request code 20002 and the back URL.
        if (checkFlag == 2) {
            if (!TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_back)) {
                ArrayList<String> list = new ArrayList();
                list.add(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_back);
                startActivity(new Intent(this, SeeImageViewActivity.class).putStringArrayListExtra("data", list));
            }
        } else {
            backByAlbum = true;
            AlbumUtils.selectOneImage(this, 20002, idcardBackList);
        }
    }

    // 提交按钮
    @OnClick(R.id.btn_commit)
    public void onNextBtnClick() {

        //验证
        // 如果本来是有图片，那么不验证了
        if (UserBizManager.getInstance().getDriverInfo() == null || TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_front) || TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().id_card_no_pt_back)) {
            // The photo checks run unless the driver info is cached with both photo URLs stored.
            // Otherwise submission goes ahead with whatever local paths are set, possibly none.
            if (TextUtils.isEmpty(mIDCardFrontPath)) {
                // The missing-photo checks come before the name and number checks.
                ToastUtils.toastShort("请选择的你的身份证正面照！");
                return;
            }

            if (TextUtils.isEmpty(mIDCardBackPath)) {
                ToastUtils.toastShort("请选择的你的身份证反面照！");
                return;
            }
        }

        // Trimmed first, so a name that is only spaces is rejected.
        mRealName = mRealNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(mRealName)) {
            ToastUtils.toastShort("请输入你的真实姓名！");
            return;
        }

        mPersonIdNum = et_idcard_num.getText().toString().trim();
        if (TextUtils.isEmpty(mPersonIdNum)) {
            ToastUtils.toastShort("请输入你的身份证号码！");
            return;
        }
        //当号码不为空的时候,判断是否符合规范
        if (!(mPersonIdNum.length() == 18 || mPersonIdNum.length() == 15)) {
            // Only the length is checked: a 17-character number is rejected here, while 15 or 18
            // characters pass whatever their content.
            ToastUtils.toastShort("身份认证号码输入不正确！");
        } else {
            // 如果没有问题
            // 提交
            new IOSDialog(context).setTitle("司机认证提示")
                    .setMsg("请确保上传的照片清晰，若不清晰，会被系统审核失败，则需要重新上传！")
                    .setPositiveButton("提交", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Submission starts only after the user confirms in the dialog; cancel
                            // leaves the form as it is.
                            commitPhotoInfo();
                        }
                    })
                    .setNegativeButton("取消").show();
        }
    }


    @Override
    public void onBackPressed() {
        // 只有当用户没有选择图片的时候才可以直接退出
        if (TextUtils.isEmpty(mIDCardBackPath) && TextUtils.isEmpty(mIDCardFrontPath)) {
            // When no local photo has been picked, back leaves at once, even if text was typed.
            super.onBackPressed();
        } else {
            new IOSDialog(context).setTitle("提示信息")
                    .setMsg("您还未提交信息，是否要退出？")
                    .setPositiveButton("确认退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Calls finish directly instead of going back through onBackPressed.
                            finish();
                        }
                    })
                    .setNegativeButton("取消").show();
        }
    }

    /**
     * On what 200 with arg1 100, posts a new MessageEvent of type 201 through EventUtils. On what
     * 400, toasts when arg1 is 100 and always closes the loading dialog if it is showing. It reads
     * the outer activity's dialog directly.
     */
    private class MyHandler extends Handler {
        WeakReference<RealNameAuthFirstActivity> activity = null;

        public MyHandler(RealNameAuthFirstActivity activity) {
            this.activity = new WeakReference<RealNameAuthFirstActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    if (msg.arg1 == 100) {
                        MessageEvent sub = new MessageEvent();
                        sub.type = 201;
                        EventUtils.postMessage(200, sub);
                    }
                    break;
                case 400:
                    if (msg.arg1 == 100) {
                        ToastUtils.toastShort("上传失败，请重新提交！");
                    }
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Shows the loading dialog before uploading. The type 1 event closes it later, and the catch
     * closes it early if an exception occurs.
     */
    private void commitPhotoInfo() {
        try {
            mLoadingDialog.setText("正在提交...");
            mLoadingDialog.show();
            uploadIDPhotos();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("提交时发现问题：", e);
            CrashReport.postCatchedException(e);
            mLoadingDialog.dismiss();
        }
    }


    /**
     * index goes up once per local path that is set, so with both photos valueList holds keys 0
     * and 1, both pointing at the same rId map. mPictureList is cleared first so that repeated
     * submits don't add up.
     */
    private void uploadIDPhotos() {
        try {
            List<String> keyList = new ArrayList<>();
            final SparseArray<Map<String, Object>> valueList = new SparseArray<>();

            Map<String, Object> map = new HashMap<>();
            map.put("rId", UserBizManager.getInstance().getMLoginUserId());
            int index = -1;
            mPictureList.clear();
            if (!TextUtils.isEmpty(mIDCardFrontPath)) {
                keyList.add("idCard");
                mPictureList.add(mIDCardFrontPath);
                index++;
                valueList.put(index, map);
            }
            if (!TextUtils.isEmpty(mIDCardBackPath)) {
                keyList.add("idCard");
                mPictureList.add(mIDCardBackPath);
                index++;
                valueList.put(index, map);
            }
            LogUtil.i("aid=" + aid);
            // Paths may be null here when cached photo URLs skipped the photo checks. The result
            // comes back as a type 1 event.
            UserBizManager.getInstance().authDriver(RealNameAuthFirstActivity.this, mRealName, mPersonIdNum, sex, address, birthDayStr, mIDCardFrontPath, mIDCardBackPath, aid);
        } catch (Exception e) {
            e.printStackTrace();
            mLoadingDialog.dismiss();
            CrashReport.postCatchedException(e);
            ToastUtils.toastShort("app出现问题：请退出重新操作");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the picker: later returns to this screen refresh again.
        backByAlbum = false;
        // A cancelled pick fails the RESULT_OK check and keeps the previous path and image.
        if (requestCode == 20001 && resultCode == RESULT_OK) {
            try {
                idcardFrontList = Album.parseResult(data);
                if (idcardFrontList != null && idcardFrontList.size() > 0) {
                    // Only the first selected image is used.
                    mIDCardFrontPath = idcardFrontList.get(0);
                    ImageLoaderHelper.getInstance().displayImageBySD(iv_idcard_front, mIDCardFrontPath);

                    // Only the front photo is recognized; the type 2 reply fills in the name and
                    // number.
                    mLoadingDialog.show("正在获取身份信息...");
                    // 身份证正面上传到服务器识别身份信息
                    UserBizManager.getInstance().uploadIDCard(context, mIDCardFrontPath, messageEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        } else if (requestCode == 20002 && resultCode == RESULT_OK) {
            try {
                idcardBackList = Album.parseResult(data);
                if (idcardBackList != null && idcardBackList.size() > 0) {
                    // The back photo is only shown on screen; it is used at submit time.
                    mIDCardBackPath = idcardBackList.get(0);
                    ImageLoaderHelper.getInstance().displayImageBySD(iv_idcard_back, mIDCardBackPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }
}
