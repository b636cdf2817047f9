/*
 * Last step of adding a vehicle. It shows a confirmation layout and sends the user to the vehicle
 * list, either from the back-home button or from the back key. Both paths open MyTrucksActivity
 * with a refresh flag above the cleared stack, then finish this screen.
 */
package com.rensarel.m.boat.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.OnClick;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.wyt.app.lib.bean.MessageEvent;

public class AddTruckThirdActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_m_truck_third);
        setTranslucentStatusColor(R.color.white);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        bindData();
        bindEvents();
    }


    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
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
        Intent intent = new Intent(context, MyTrucksActivity.class);
        intent.putExtra("refresh", true);
        // If MyTrucksActivity is already in the task, CLEAR_TOP removes every activity above it,
        // including the earlier add steps.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        finish();
    }


    @Override
    public void onBackPressed() {
        // The base back handling runs first, then onClickBack still opens the list and calls
        // finish.
        super.onBackPressed();

        onClickBack();
    }
}
