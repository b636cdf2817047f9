/*
 * Shows the logged-in username and the driver's head photo, and lets the user replace the photo.
 * Tapping the head row opens a single-image picker. The picked path is shown from local storage at
 * once and uploaded through UserBizManager. The upload's reply comes back on the main thread as a
 * MessageEvent of type 100.
 */
package com.rensarel.m.boat.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.entity.DriverInfo;
import com.rensarel.m.boat.util.AlbumUtils;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.wyt.app.lib.album.Album;
import com.wyt.app.lib.base.BindEventBus;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.commontools.ImageLoaderHelper;
import com.wyt.app.lib.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号设置：显示账号，更换头像。
 */
@BindEventBus
public class AccountSettingActivity extends BaseActivity {

    /**
     * Ties the picker result back to onActivityResult; a result with any other request code is
     * passed to super and otherwise ignored.
     */
    private static final int REQUEST_HEAD_PHOTO = 1001;
    /**
     * Last picked list, handed back to AlbumUtils.selectOneImage on the next tap of the head row.
     */
    private ArrayList<String> headList = new ArrayList<>();
    private ImageView iv_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        setTitleView(true, "账号设置", false);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        super.bindData();
        iv_head = (ImageView) findViewById(R.id.iv_head);
        ((TextView) findViewById(R.id.tv_account)).setText(UserBizManager.getInstance().getMLoginUser().username);
        DriverInfo info = UserBizManager.getInstance().getDriverInfo();
        // With no stored driver info, or an empty URL, the layout's default image stays in place.
        if (info != null && !TextUtils.isEmpty(info.head_photo_url)) {
            ImageLoaderHelper.getInstance().displayImage(iv_head, info.head_photo_url);
        }
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        findViewById(R.id.ll_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumUtils.selectOneImage(AccountSettingActivity.this, REQUEST_HEAD_PHOTO, headList);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a null list or an empty list changes nothing; of a longer list only
        // the first path is shown and uploaded.
        if (requestCode == REQUEST_HEAD_PHOTO && resultCode == RESULT_OK) {
            ArrayList<String> list = Album.parseResult(data);
            if (list != null && list.size() > 0) {
                headList = list;
                ImageLoaderHelper.getInstance().displayImageBySD(iv_head, list.get(0));
                // The event is built from this activity's context and aid, the same aid that
                // onMessageEvent checks with isValid.
                UserBizManager.getInstance().uploadHeadphoto(list.get(0), new MessageEvent(context, aid));
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null && event.isValid(aid) && event.type == 100) {
            // Code 200 shows a fixed success text; any other code shows event.message as it came.
            ToastUtils.toastShort(event.what == 200 ? "头像修改成功" : event.message);
        }
    }
}
