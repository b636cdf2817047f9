/*
 * Changes the password using the old one, a new one and its repeat. The extra "isBack" defaults to
 * true and is also passed to setTitleView. When it is false, side-swipe finishing is turned off
 * and the Back key does nothing, so only a successful change closes the screen. On success the new
 * password is also saved in SettingsConfig.
 */
package com.rensarel.m.boat.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.config.SettingsConfig;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.wyt.app.lib.base.BindEventBus;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改密码；isBack 为 false 时（默认密码登录后）不能返回。
 */
@BindEventBus
public class ModifyPassWordActivity extends BaseActivity {

    private boolean isBack;
    /**
     * Kept in a field because the reply arrives later in onMessageEvent, which saves this value. A
     * second tap before the reply overwrites it.
     */
    private String newPwd;
    private EditText ed_old_pwd;
    private EditText ed_new_pwd;
    private EditText ed_repeat_pwd;
    private TextView tv_modify_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        isBack = getIntent().getBooleanExtra("isBack", true);
        setTitleView(isBack, "修改密码", false);
        if (!isBack) {
            setIsSideslipFinish(false);
        }
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        super.bindData();
        ed_old_pwd = (EditText) findViewById(R.id.ed_old_pwd);
        ed_new_pwd = (EditText) findViewById(R.id.ed_new_pwd);
        ed_repeat_pwd = (EditText) findViewById(R.id.ed_repeat_pwd);
        tv_modify_tip = (TextView) findViewById(R.id.tv_modify_tip);
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPwd = ed_old_pwd.getText().toString().trim();
                newPwd = ed_new_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
                    ToastUtils.toastShort("请输入原密码和新密码");
                    return;
                }
                // The repeat is compared after trimming, so "abc " and "abc" match.
                if (!newPwd.equals(ed_repeat_pwd.getText().toString().trim())) {
                    ToastUtils.toastShort("两次输入的新密码不一致");
                    return;
                }
                hideSoftInputMethod(v);
                UserBizManager.getInstance().httpModifyPassWord(context, oldPwd, newPwd, aid);
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null || !event.isValid(aid)) {
            return;
        }
        // A 400 shows the message in the tip line and leaves the screen open; codes other than 200
        // and 400 are ignored.
        if (event.what == 200) {
            // the stored password is what HomeActivity compares with the default one
            new SettingsConfig(context).setLoginPwd(newPwd);
            ToastUtils.toastShort(event.message);
            setResult(RESULT_OK);
            finish();
        } else if (event.what == 400) {
            tv_modify_tip.setText(event.message);
        }
    }

    @Override
    public void onBackPressed() {
        // When isBack is false the key press is dropped without calling super, so the activity
        // stays.
        if (isBack) {
            super.onBackPressed();
        }
    }
}
