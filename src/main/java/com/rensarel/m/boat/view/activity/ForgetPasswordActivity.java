/*
 * Resets the password using a phone number, an SMS code and a new password. With the intent extra
 * ACTION equal to 2, the title changes and the phone field is prefilled with the logged-in
 * username. Any other value, or a missing extra, gives the forgot-password mode. The get-code
 * button validates the number and asks UserBizManager to send a reset SMS, and confirm sends the
 * phone, new password and code. Both replies arrive as MessageEvents and are told apart by type.
 */
package com.rensarel.m.boat.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.entity.MLoginResponse;
import com.rensarel.m.boat.util.RuleUtils;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.wyt.app.lib.base.BindEventBus;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 忘记密码（登录页），或短信登录用户设置密码（设置页，ACTION 2）。
 */
@BindEventBus
public class ForgetPasswordActivity extends BaseActivity {

    private EditText ed_phone;
    private EditText ed_code;
    private EditText ed_new_pwd;
    private TextView tv_forget_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // A missing extra reads as 0, which means forgot-password mode.
        boolean isSet = getIntent().getIntExtra("ACTION", 0) == 2;
        setTitleView(true, isSet ? "设置密码" : "忘记密码", false);
        bindData();
        bindEvents();
        MLoginResponse user = UserBizManager.getInstance().getMLoginUser();
        // In set mode with no logged-in user, the phone field stays empty and must be typed.
        if (isSet && user != null) {
            ed_phone.setText(user.username);
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_code = (EditText) findViewById(R.id.ed_code);
        ed_new_pwd = (EditText) findViewById(R.id.ed_new_pwd);
        tv_forget_tip = (TextView) findViewById(R.id.tv_forget_tip);
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        findViewById(R.id.btn_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = ed_phone.getText().toString().trim();
                // Only 11 digits starting with 1 pass, so "12345" is rejected here and no request
                // is made.
                if (!RuleUtils.isMobilePhoneNumber(phone)) {
                    ToastUtils.toastShort("请输入正确的手机号码");
                    return;
                }
                UserBizManager.getInstance().httpSendRestSms(context, phone);
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = ed_phone.getText().toString().trim();
                String code = ed_code.getText().toString().trim();
                String pwd = ed_new_pwd.getText().toString().trim();
                // Each field is trimmed and only checked for being non-empty; there is no repeat
                // field for the new password.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
                    ToastUtils.toastShort("请填写手机号、验证码和新密码");
                    return;
                }
                hideSoftInputMethod(v);
                // The argument order is phone, password, then code.
                UserBizManager.getInstance().httpForgetPassWord(context, phone, pwd, code);
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null || !event.isValid(aid)) {
            return;
        }
        // Type 1 is the SMS reply. Any other type is taken as the reset reply: 200 finishes with
        // RESULT_OK, 400 shows the message in the tip line, and other codes are ignored.
        if (event.type == 1) {
            // httpSendRestSms
            tv_forget_tip.setText(event.what == 200 ? "验证码已发送" : event.message);
        } else if (event.what == 200) {
            // httpForgetPassWord: the server's message
            ToastUtils.toastShort(event.message);
            // RESULT_OK tells a caller that started this screen for a result that the password was
            // set.
            setResult(RESULT_OK);
            finish();
        } else if (event.what == 400) {
            tv_forget_tip.setText(event.message);
        }
    }
}
