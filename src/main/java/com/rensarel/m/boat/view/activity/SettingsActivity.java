/*
 * Settings screen that persists a notification toggle under "notice_allow_flag" and shows the
 * set-password row only when the stored login type is "2". It also opens sub-screens, clears web
 * caches and logs out. The annotated fields and click methods are bound by the generated
 * ViewBinder. onCreate sets the layout first, then bindData puts the saved state into the views,
 * then bindEvents adds the toggle listener.
 */
package com.rensarel.m.boat.view.activity;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebStorage;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.config.SettingsConfig;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.rensarel.m.boat.view.widget.togglenutton.ToggleButton;
import com.just.agentweb.AgentWebConfig;
import com.wyt.app.lib.base.ParametersConfig;
import com.wyt.app.lib.utils.DataCleanManager;
import com.wyt.app.lib.utils.ToastUtils;

public class SettingsActivity extends BaseActivity {
    @Bind(R.id.toggle_pause_order)
    ToggleButton mPauseOrderTb;
    @Bind(R.id.rl_set_mobile_pwd)
    RelativeLayout mSetMoblilePwdLayout;

    /**
     * Created in bindData to read the login type. logout builds its own local instance instead.
     */
    SettingsConfig settingsConfig;
    /**
     * Holds the last toggle state and is written only by the toggle listener.
     */
    boolean isPause;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Bind views must be bound by the time bindData runs, since it calls methods on them
        // directly.
        setContentView(R.layout.activity_settings);
        setTitleView(true, "设置", false);
        setTranslucentStatusColor(R.color.white);
        bindData();
        bindEvents();
    }

    @OnClick(R.id.ll_set_mobile_pwd)
    public void onClickSetPwd() {
        // Both password screens get ACTION=2 and the same request code, 10022, so their results
        // cannot be told apart by code.
        startActivityForResult(new Intent(context, ForgetPasswordActivity.class).putExtra("ACTION", 2), 10022);
    }

    @OnClick(R.id.ll_modify_mobile_pwd)
    public void onClickModifyPwd() {
        startActivityForResult(new Intent(context, ModifyPassWordActivity.class).putExtra("ACTION", 2), 10022);
    }

    @OnClick(R.id.ll_account_setting)
    public void onClickAccoutManage() {
        startActivity(AccountSettingActivity.class);
    }

    @OnClick(R.id.ll_about)
    public void abuot() {
        startActivity(AboutActivity.class);
    }

    @OnClick(R.id.rl_zhuxiao)
    public void zhuxiao(View view){
        startActivity(ApplyforLogoffActivity.class);
    }


    @Override
    protected void bindEvents() {
        super.bindEvents();
        // Every change is saved right away under the same key that bindData reads.
        mPauseOrderTb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                isPause = on;
                ParametersConfig.getInstance().setBoolean("notice_allow_flag", isPause);
            }
        });
    }

    @Override
    protected void bindData() {
        super.bindData();
        settingsConfig = new SettingsConfig(context);
        // The default of true means the toggle starts on when nothing has been saved yet.
        if (ParametersConfig.getInstance().getBoolean("notice_allow_flag", true)) {
            mPauseOrderTb.setToggleOn();
        } else {
            mPauseOrderTb.setToggleOff();
        }
        // TextUtils.equals accepts null, so a null login type hides the row.
        if (TextUtils.equals(settingsConfig.getLoginType(), "2")) {
            mSetMoblilePwdLayout.setVisibility(View.VISIBLE);
        } else {
            mSetMoblilePwdLayout.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.ll_proposal)
    public void proposal() {
        startActivity(new Intent(context, ProposalActivity.class));
    }

    @OnClick(R.id.ll_clear_app_cache)
    public void onClickClearCache() {
        // Clears both the AgentWeb disk cache and all WebView web storage. The toast appears
        // without checking either result.
        AgentWebConfig.clearDiskCache(this);
        WebStorage.getInstance().deleteAllData();
        ToastUtils.toastShort("已经清理干净！");
    }


    @OnClick(R.id.tv_exit)
    public void logout() {
        SettingsConfig settingsConfig = new SettingsConfig(context);
        // Turns off both remember flags before the user data is cleared.
        settingsConfig.setRemeberPassword(false);
        settingsConfig.setRemeberAccount(false);
        UserBizManager.getInstance().clearMloginUser();
        UserBizManager.getInstance().clearDriverInfo();
        NotificationManager nm = (NotificationManager) context.getSystemService(Service.NOTIFICATION_SERVICE);
        // getSystemService may return null.
        if (nm != null) {
            nm.cancelAll(); // 清除通知
        }
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so the login
        // screen becomes the only one and Back cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("backHomeFlag", true);
        startActivity(intent);
    }

    // 查看缓存文件的大小
    public String getTotalCacheSize() {
        // Any exception is printed and turned into an empty string, so callers never receive an
        // exception.
        try {
            return DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the activity.
     * Every message falls to the default branch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

}
