// Stand-in for the maker's library com.wyt.app.lib: IOSDialog, an iOS-style alert (title, message, two buttons) built in code.
package com.wyt.app.lib.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IOSDialog {

    private final Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvMsg;
    private View buttonLine;
    private TextView btnNeg;
    private View buttonDivider;
    private TextView btnPos;
    /** Non-zero: a tap on the positive button also closes the dialog. */
    private int disP = 1;

    public IOSDialog(Context context) {
        this.context = context;
        builder();
    }

    /** Builds a fresh, empty alert in this object and returns it for chaining. */
    public IOSDialog builder() {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth((int) (270 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * dp);
        root.setBackground(bg);
        int pad = (int) (16 * dp);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(pad, pad, pad, 0);
        tvTitle.setVisibility(View.GONE);
        root.addView(tvTitle);

        tvMsg = new TextView(context);
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMsg.setTextColor(0xFF333333);
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setPadding(pad, pad / 2, pad, 0);
        tvMsg.setVisibility(View.GONE);
        root.addView(tvMsg);

        buttonLine = new View(context);
        buttonLine.setBackgroundColor(0xFFDDDDDD);
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineLp.topMargin = pad;
        root.addView(buttonLine, lineLp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        btnNeg = button((int) (44 * dp));
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(0xFFDDDDDD);
        buttonDivider.setVisibility(View.GONE);
        btnPos = button((int) (44 * dp));
        btnPos.setTypeface(Typeface.DEFAULT_BOLD);
        buttons.addView(btnNeg, new LinearLayout.LayoutParams(0, (int) (44 * dp), 1));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(btnPos, new LinearLayout.LayoutParams(0, (int) (44 * dp), 1));
        root.addView(buttons);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        disP = 1;
        return this;
    }

    private TextView button(int height) {
        TextView b = new TextView(context);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        b.setTextColor(0xFF007AFF);
        b.setGravity(Gravity.CENTER);
        b.setMinHeight(height);
        b.setVisibility(View.GONE);
        return b;
    }

    public IOSDialog setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public IOSDialog setMsg(String msg) {
        tvMsg.setText(msg);
        tvMsg.setVisibility(View.VISIBLE);
        return this;
    }

    /** Whether the positive button closes the dialog (non-zero, the default) or leaves it open (0). */
    public IOSDialog setDisP(int disP) {
        this.disP = disP;
        return this;
    }

    public IOSDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btnPos.setText(text);
        btnPos.setVisibility(View.VISIBLE);
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disP != 0) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        updateDivider();
        return this;
    }

    public IOSDialog setNegativeButton(String text) {
        return setNegativeButton(text, null);
    }

    public IOSDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btnNeg.setText(text);
        btnNeg.setVisibility(View.VISIBLE);
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        updateDivider();
        return this;
    }

    private void updateDivider() {
        boolean both = btnPos.getVisibility() == View.VISIBLE && btnNeg.getVisibility() == View.VISIBLE;
        buttonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
