/*
 * Shows the vehicle auth review screen with a titled layout and one button. The button's click
 * handler opens the home screen and finishes this activity.
 */
package com.rensarel.m.boat.view.activity;

import android.os.Bundle;

import butterknife.OnClick;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.view.base.BaseActivity;

/**
 * 功能： 车辆实名认证审核
 */
public class RealNameAuthSecActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_auth_sec);
        setTitleView(true, "车辆认证", false);
        bindData();
        bindEvents();
    }


    @Override
    protected void bindData() {
        super.bindData();
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
    }

    @OnClick(R.id.btn_back_home)
    public void onClickBack() {
        // Finishing afterwards removes this screen, so pressing back from home doesn't return
        // here.
        startActivity(HomeActivity.class);
        finish();
    }
}
