/*
 * Logs in with an SMS code sent to the phone number given in bundle key "data". A code is
 * requested as soon as the screen opens and again on each resend tap. Login runs as a chain of
 * MessageEvents: a type 2 success stores the account and login type and starts
 * httpLoadRemoteConfig. Type 10 events then report progress and finally open HomeActivity. One
 * LoadingDialog covers the whole chain and is dismissed on the last success or on any 400.
 */
package com.rensarel.m.boat.view.activity;

import android.content.Intent;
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
import com.wyt.app.lib.view.custom.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短信验证码登录：bundle "data" 为手机号。
 */
@BindEventBus
public class GetMessageCodeActivity extends BaseActivity {

    private String phone;
    private EditText ed_code;
    private TextView tv_code_tip;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_message_code);
        setTitleView(true, "验证码登录", false);
        bindData();
        bindEvents();
        // sendCode must follow bindData, because it reads phone, which bindData fills.
        sendCode();
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Spaces are stripped, so "123 4567 8901" is sent as "12345678901".
        phone = getBundleExtras().getString("data").replaceAll(" ", "");
        ed_code = (EditText) findViewById(R.id.ed_code);
        tv_code_tip = (TextView) findViewById(R.id.tv_code_tip);
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
        loadingDialog = new LoadingDialog(this, "正在登录...");
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        findViewById(R.id.btn_resend_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.btn_code_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = ed_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    tv_code_tip.setText("请输入验证码");
                    return;
                }
                hideSoftInputMethod(v);
                // The dialog stays up until a type 2 400 or a type 10 200 or 400 dismisses it; a
                // type 2 success only changes its text.
                loadingDialog.show();
                UserBizManager.getInstance().httpSmsLogin(context, phone, code, aid);
            }
        });
    }

    private void sendCode() {
        UserBizManager.getInstance().httpSendLoginSms(context, aid, phone);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null || !event.isValid(aid)) {
            return;
        }
        if (event.type == 1) {
            // httpSendLoginSms: 200 when it is sent, 400 on failure
            tv_code_tip.setText(event.what == 200 ? "验证码已发送至" + phone : "验证码发送失败");
        } else if (event.type == 2) {
            if (event.what == 200) {
                // Account, login type "2" and remember-account are written before the config load
                // starts, so they stay stored even if that load later fails.
                SettingsConfig config = new SettingsConfig(context);
                config.setLoginAccout(phone);
                config.setLoginType("2");
                config.setRemeberAccount(true);
                tv_code_tip.setText("");
                loadingDialog.setText("正在初始化...");
                UserBizManager.getInstance().httpLoadRemoteConfig(context, aid);
            } else if (event.what == 400) {
                loadingDialog.dismiss();
                tv_code_tip.setText(event.message);
            }
        } else if (event.type == 10) {
            if (event.what == 202) {
                // Code 202 carries the progress in event.data, shown as text: data 40 shows
                // "…当前进度40%".
                loadingDialog.setText("正在初始化,当前进度" + event.data.toString() + "%");
            } else if (event.what == 200) {
                loadingDialog.dismiss();
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra("index", 3);
                startActivity(intent);
                ToastUtils.toastShort("登录成功！");
                finish();
            } else if (event.what == 400) {
                loadingDialog.dismiss();
                ToastUtils.toastShort(event.message);
            }
        }
    }
}
