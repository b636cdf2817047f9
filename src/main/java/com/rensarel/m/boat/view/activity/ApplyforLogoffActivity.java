/*
 * One button requests account closure through UserBizManager, sets "zhuxiao_flag" to true in
 * ParametersConfig, and then logs out locally. Logging out turns off remember-password and
 * remember-account and clears the stored login user and driver info. It then removes every
 * notification and opens LoginActivity in a new, cleared task.
 */
package com.rensarel.m.boat.view.activity;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.config.SettingsConfig;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.wyt.app.lib.base.ParametersConfig;

/**
 * 申请注销账号：注销后退出登录（同 SettingsActivity.logout）。
 */
public class ApplyforLogoffActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyfor_logoff);
        setTitleView(true, "注销账号", false);
        bindEvents();
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        findViewById(R.id.btn_apply_logoff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeAccount reads the user id before the login user is cleared below
                UserBizManager.getInstance().closeAccount(context);
                ParametersConfig.getInstance().setBoolean("zhuxiao_flag", true);
                logout();
            }
        });
    }

    private void logout() {
        SettingsConfig settingsConfig = new SettingsConfig(context);
        settingsConfig.setRemeberPassword(false);
        settingsConfig.setRemeberAccount(false);
        UserBizManager.getInstance().clearMloginUser();
        UserBizManager.getInstance().clearDriverInfo();
        NotificationManager nm = (NotificationManager) context.getSystemService(Service.NOTIFICATION_SERVICE);
        // getSystemService may return null, so cancelAll runs only when a manager was found.
        if (nm != null) {
            nm.cancelAll();
        }
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity already in the task, so Back
        // from the login screen cannot return to a logged-in page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("backHomeFlag", true);
        startActivity(intent);
    }
}
