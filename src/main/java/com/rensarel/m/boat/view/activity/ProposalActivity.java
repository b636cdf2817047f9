/*
 * Takes a piece of feedback and sends it with UserBizManager.httpSendSuggestion, handing over
 * mHandler so the outcome comes back as Handler messages. The click listener refuses text that is
 * empty after trimming and hides the keyboard before sending. mHandler disables the submit button
 * on what 201, thanks the user and closes on 200, and on 400 re-enables the button with a retry
 * hint.
 */
package com.rensarel.m.boat.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.wyt.app.lib.utils.ToastUtils;

/**
 * 意见反馈。
 */
public class ProposalActivity extends BaseActivity {

    private EditText ed_proposal;
    private View btn_submit;

    /**
     * Built with the no-argument Handler constructor during field setup, so it runs on the looper
     * of the thread that creates the activity; any other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 201) {
                btn_submit.setEnabled(false);
            } else if (msg.what == 200) {
                ToastUtils.toastShort("提交成功，感谢您的反馈！");
                finish();
            } else if (msg.what == 400) {
                btn_submit.setEnabled(true);
                ToastUtils.toastShort("提交失败，请稍后重试");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal);
        setTitleView(true, "意见反馈", false);
        // bindData has to run first, because bindEvents sets the listener on btn_submit, which
        // bindData looks up.
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        super.bindData();
        ed_proposal = (EditText) findViewById(R.id.ed_proposal);
        btn_submit = findViewById(R.id.btn_submit);
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = ed_proposal.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.toastShort("请输入您的意见或建议");
                    return;
                }
                hideSoftInputMethod(v);
                UserBizManager.getInstance().httpSendSuggestion(context, content, mHandler);
            }
        });
    }
}
