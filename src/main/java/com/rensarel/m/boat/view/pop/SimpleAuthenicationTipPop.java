/*
 * Shows a full-size popup with a transparent background whose confirm button reports the click to
 * a listener. The constructor inflates the layout, binds the click handler and sets the window
 * flags. showWindow toggles the popup at the bottom of the anchor's window.
 */
package com.rensarel.m.boat.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensarel.m.boat.R;

/**
 * 简单提醒
 */
public class SimpleAuthenicationTipPop extends PopupWindow {
    /**
     * Can be set directly or through setOnMenuClickListener; while it is null, confirm clicks are
     * ignored.
     */
    public OnMenuClickListener onMenuClickListener;

    /**
     * The Activity is used for its window manager and inflater service but is not stored. The
     * superclass starts from its no-argument constructor.
     */
    public SimpleAuthenicationTipPop(Activity context) {

        initViews(context);
    }

    private void initViews(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popView = inflater.inflate(R.layout.layout_simple_authentication_popwindow, null);
        ButterKnife.bind(this, popView);


        // 取得屏幕的高度和宽度
        int realHeight = context.getWindowManager().getDefaultDisplay().getHeight();
        int realWidth = context.getWindowManager().getDefaultDisplay().getWidth();

        // 设置弹出窗体的View
        this.setContentView(popView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 能否区域外点击，最关键的一步
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    @OnClick(R.id.btn_confirm)
    public void onClickConfim(View v) {
        // The popup stays open after a confirm click; closing is left to the listener, an outside
        // touch or another showWindow call.
        if (onMenuClickListener != null) {
            onMenuClickListener.OnConfirmClick(v);
        }

    }

    public void showWindow(View v) {
        if (!isShowing()) {
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public interface OnMenuClickListener {
        void OnConfirmClick(View v);
    }

}
