/*
 * Shows a centered, full-size popup with price and days inputs. On submit it posts the entered
 * values through EventUtils inside a MessageEvent that the caller supplies. showWindow records the
 * task id. onClickSubmit packs price, days and that id into a SparseArray under keys 1, 2 and 3
 * and sets what to 82. The dismiss listener clears both inputs and notifies the hide listener.
 * setMessageEvent must be called before a submit, or a valid submit posts nothing.
 */
package com.rensarel.m.boat.view.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensarel.m.boat.R;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.utils.EventUtils;
import com.wyt.app.lib.utils.ToastUtils;

public class QuotedPricePopup extends PopupWindow {

    static final String TAG = "QuotedPricePopup";
    Context context;



    @Bind(R.id.et_price)
    EditText et_price;
    @Bind(R.id.et_days)
    EditText et_days;
    OnHideListener onHideListener;


    View view;
    /**
     * The caller's object is reused: every submit overwrites its what and data and posts the same
     * object again.
     */
    MessageEvent messageEvent;
    private String taskId;

    public QuotedPricePopup(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        initLayout();
        initData();
    }

    private void initLayout() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_quoted_price, null);
        ButterKnife.bind(this, view);
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener runs on any way of closing (top1, an outside touch, a second
                // showWindow), so the next showing starts with empty inputs.
                et_price.setText("");
                et_days.setText("");
                if (onHideListener != null) {
                    onHideListener.onHide();
                }
            }
        });
    }

    private void initData() {
    }

    public void showWindow(View anchor,String taskId) {
        if (context != null) {
            // The id is stored even when this call closes the popup instead of showing it.
            this.taskId = taskId;

            if (!isShowing()) {
                initData();
                showAtLocation(anchor, Gravity.CENTER, 0, 0);
            } else {
                this.dismiss();
            }
        }
    }

    @OnClick(R.id.tv_submit)
    public void onClickSubmit(View view) {
        String strDays = et_days.getText().toString().trim();
        String strPrice = et_price.getText().toString().trim();
        // Only the price is required. After trimming, an input of only spaces counts as empty,
        // while days may stay empty and is posted as an empty string.
        if (TextUtils.isEmpty(strPrice) ) {
            ToastUtils.toastShort("您还没有输入价格");
            return;
        }
        if (messageEvent != null) {
            SparseArray data = new SparseArray();
            data.put(1, strPrice);
            data.put(2, strDays);
            data.put(3, taskId);

            messageEvent.what = 82;
            messageEvent.data = data;
            // Submit does not close the popup; closing is left to the caller or the user.
            EventUtils.post(messageEvent);
        }
    }

    @OnClick(R.id.top1)
    public void onClickTop() {
        dismiss();
    }

    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }

    public interface OnHideListener {
        void onHide();
    }

    public void setMessageEvent(MessageEvent messageEvent) {
        this.messageEvent = messageEvent;
    }
}
