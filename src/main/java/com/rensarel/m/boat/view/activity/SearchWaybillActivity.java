/*
 * Checks the entered waybill number and forwards it to HomeActivity in an intent, then closes, so
 * the search itself runs in HomeActivity.
 */
package com.rensarel.m.boat.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.wyt.app.lib.utils.ToastUtils;

/**
 * Asks for a waybill number and hands it to the waybill tab (HomeActivity INDEX 2, data_1).
 */
public class SearchWaybillActivity extends BaseActivity {

    private EditText et_waybill_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_waybill);
        setTitleView(true, "搜索运单", false);
        setTranslucentStatusColor(R.color.white);
        et_waybill_no = (EditText) findViewById(R.id.et_waybill_no);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        // Text that is blank after trimming stops here with a toast, and nothing is sent.
        String number = et_waybill_no.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastUtils.toastShort("请输入运单编号");
            return;
        }
        hideSoftInputMethod(et_waybill_no);
        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a HomeActivity already in the task and removes
        // the screens above it, so the extras arrive through its onNewIntent instead of in a
        // second instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("INDEX", 2);
        intent.putExtra("data_1", number);
        startActivity(intent);
        // finish also removes this screen when no HomeActivity sat below it to be cleared.
        finish();
    }
}
