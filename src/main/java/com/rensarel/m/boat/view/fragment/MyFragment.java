/*
 * Shows the logged-in crew member's name, phone, review state and head photo, and opens other
 * screens from its rows, each only after a login check. On every onStart, refreshUserStatus first
 * shows the driver info cached in UserBizManager and then asks the server again with fId. The
 * answer arrives as event type 999 and goes through the same show method, so it overwrites the
 * cached view. Logged out, all four views are reset to a login prompt.
 */
package com.rensarel.m.boat.view.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.entity.DriverInfo;
import com.rensarel.m.boat.view.activity.AddBankCardActivity;
import com.rensarel.m.boat.view.activity.MyTrucksActivity;
import com.rensarel.m.boat.view.activity.RealNameAuthFirstActivity;
import com.rensarel.m.boat.view.activity.SettingsActivity;
import com.rensarel.m.boat.view.base.BaseFragment;
import com.wyt.app.lib.base.BindEventBus;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.commontools.ImageLoaderHelper;
import com.wyt.app.lib.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的: name, phone and review state of the crew member, and rows to his other screens.
 */
@BindEventBus
public class MyFragment extends BaseFragment {

    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_check_status;

    @Override
    public int initView() {
        return R.layout.fragment_my;
    }

    @Override
    protected void bindData() {
        View root = rootView;
        iv_head = (ImageView) root.findViewById(R.id.iv_head);
        tv_name = (TextView) root.findViewById(R.id.tv_name);
        tv_phone = (TextView) root.findViewById(R.id.tv_phone);
        tv_check_status = (TextView) root.findViewById(R.id.tv_check_status);
        // One listener serves every row and picks the screen by view id. ll_user matches no case,
        // so tapping it only runs the login check.
        View.OnClickListener rows = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserBizManager.getInstance().checkIsLogin(context, true)) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.ll_real_name:
                        startActivity(RealNameAuthFirstActivity.class);
                        break;
                    case R.id.ll_my_ships:
                        startActivity(MyTrucksActivity.class);
                        break;
                    case R.id.ll_bank_card:
                        startActivity(new Intent(context, AddBankCardActivity.class));
                        break;
                    case R.id.ll_settings:
                        startActivity(SettingsActivity.class);
                        break;
                }
            }
        };
        root.findViewById(R.id.ll_user).setOnClickListener(rows);
        root.findViewById(R.id.ll_real_name).setOnClickListener(rows);
        root.findViewById(R.id.ll_my_ships).setOnClickListener(rows);
        root.findViewById(R.id.ll_bank_card).setOnClickListener(rows);
        root.findViewById(R.id.ll_settings).setOnClickListener(rows);
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshUserStatus();
    }

    /**
     * Shows the cached driver info and asks the server for fresh info (type 999); logged out it
     * shows 未登录.
     */
    public void refreshUserStatus() {
        // Guards the view fields, which are null until bindData has run; the method is public.
        if (!isCreateView) {
            return;
        }
        if (UserBizManager.getInstance().checkIsLogin(context, false)) {
            // The cached info is shown at once so the screen is not blank while the request runs.
            show(UserBizManager.getInstance().getDriverInfo());
            UserBizManager.getInstance().httpGetDriverInfo(context, fId);
        } else {
            // All four views are reset, so nothing from a previous login remains.
            tv_name.setText("未登录，点击登录");
            tv_phone.setText("");
            tv_check_status.setText("");
            iv_head.setImageResource(R.mipmap.ic_launcher);
        }
    }

    private void show(DriverInfo info) {
        // The phone comes from info.username when info exists and that name is non-empty, else
        // from the logged-in user's username.
        String phone = info != null && !TextUtils.isEmpty(info.username) ? info.username
                : UserBizManager.getInstance().getMLoginUser().username;
        tv_phone.setText(phone);
        if (info == null) {
            tv_name.setText("未实名");
            tv_check_status.setText("");
            return;
        }
        tv_name.setText(TextUtils.isEmpty(info.realname) ? "未实名" : info.realname);
        // check_flag indexes this array: 0 未认证, 1 审核中, 2 已认证, 3 认证失败. Any other value, for example
        // -1 or 4, leaves the status empty.
        String[] states = {"未认证", "审核中", "已认证", "认证失败"};
        tv_check_status.setText(info.check_flag >= 0 && info.check_flag < states.length ? states[info.check_flag] : "");
        // With an empty URL the previous head image stays as it is.
        if (!TextUtils.isEmpty(info.head_photo_url)) {
            ImageLoaderHelper.getInstance().displayImage(iv_head, info.head_photo_url);
        }
    }

    /** Type 999: driver info (200 object DriverInfo, 400 message). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Unlike MainFragment, events are not dropped here when logged out.
        if (event == null || !event.isValid(fId) || event.type != 999) {
            return;
        }
        if (event.what == 200) {
            show((DriverInfo) event.object);
        } else if (event.what == 400 && event.message != null) {
            ToastUtils.toastShort(event.message);
        }
    }
}
