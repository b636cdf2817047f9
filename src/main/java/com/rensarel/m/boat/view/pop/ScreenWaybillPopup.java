/*
 * Drops down below an anchor with begin and end date fields for filtering waybills. Confirm checks
 * both fields and passes them to the listener. Reset empties both fields and passes two empty
 * strings. showView toggles the popup on repeated calls, and the listener must be set before
 * either button is tapped.
 */
package com.rensarel.m.boat.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.rensarel.m.boat.R;
import com.wyt.app.lib.utils.ToastUtils;

/**
 * Date range filter of the waybill list: two dates as yyyy-MM-dd (either may stay empty).
 */
public class ScreenWaybillPopup extends PopupWindow {

    private final EditText etBegin;
    private final EditText etEnd;
    private OnScreenDateConfirmListener listener;

    public ScreenWaybillPopup(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_screen_waybill, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A white background with content height, shown as a drop-down under the anchor.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        etBegin = (EditText) view.findViewById(R.id.et_begin_date);
        etEnd = (EditText) view.findViewById(R.id.et_end_date);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        view.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etBegin.setText("");
                etEnd.setText("");
                confirm();
            }
        });
    }

    private void confirm() {
        String begin = etBegin.getText().toString().trim();
        String end = etEnd.getText().toString().trim();
        // The group is optional, so an empty field matches. matches tests the whole string and
        // checks only its shape, so 9999-99-99 passes and a one-digit month does not.
        String pattern = "(\\d{4}-\\d{2}-\\d{2})?";
        if (!begin.matches(pattern) || !end.matches(pattern)) {
            ToastUtils.toastShort("日期格式应为yyyy-MM-dd");
        } else if (!begin.isEmpty() && !end.isEmpty() && begin.compareTo(end) > 0) {
            ToastUtils.toastShort("开始日期不能晚于结束日期");
        } else {
            // The popup stays open after a valid confirm; closing it is up to the owner.
            listener.onDateConfirm(begin, end);
        }
    }

    public void showView(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }

    public void setOnDateConfirmListener(OnScreenDateConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnScreenDateConfirmListener {
        void onDateConfirm(String beginDate, String endDate);
    }
}
