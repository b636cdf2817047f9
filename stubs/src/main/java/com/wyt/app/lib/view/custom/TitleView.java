// Stand-in for the maker's library com.wyt.app.lib: TitleView, a title bar (back button, title, right text) built in code.
package com.wyt.app.lib.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleView extends RelativeLayout {

    private final ImageView ivLeft;
    private final TextView tvTitle;
    private final TextView tvRight;
    /** The drawn back arrow; null once setLeftImage put other art in. */
    private ShapeDrawable backArrow;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int h = dp(45);
        setMinimumHeight(h);
        setBackgroundColor(Color.WHITE);

        Path path = new Path();
        path.moveTo(15, 5);
        path.lineTo(8, 12);
        path.lineTo(15, 19);
        backArrow = new ShapeDrawable(new PathShape(path, 24, 24));
        backArrow.getPaint().setStyle(Paint.Style.STROKE);
        backArrow.getPaint().setStrokeWidth(2);
        backArrow.setIntrinsicWidth(dp(24));
        backArrow.setIntrinsicHeight(dp(24));
        ivLeft = new ImageView(context);
        ivLeft.setImageDrawable(backArrow);
        ivLeft.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams lp = new LayoutParams(h, h);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(ivLeft, lp);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, h);
        lp.addRule(CENTER_IN_PARENT);
        addView(tvTitle, lp);

        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(dp(12), 0, dp(12), 0);
        tvRight.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, h);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(tvRight, lp);

        setTitleTextColor(0xFF333333);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitleContent(String title) {
        tvTitle.setText(title);
    }

    public void setShowIvLeft(boolean show) {
        ivLeft.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowTvRight(boolean show) {
        tvRight.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLeftImage(int resId) {
        backArrow = null;
        ivLeft.setImageResource(resId);
    }

    public void setTitleBackground(int color) {
        setBackgroundColor(color);
    }

    public void setTitleBackground(String color) {
        setBackgroundColor(Color.parseColor(color));
    }

    /** Colours the title, the right text and the drawn back arrow. */
    public void setTitleTextColor(int color) {
        tvTitle.setTextColor(color);
        tvRight.setTextColor(color);
        if (backArrow != null) {
            backArrow.getPaint().setColor(color);
            ivLeft.invalidate();
        }
    }

    public void setTitleTextColor(String color) {
        setTitleTextColor(Color.parseColor(color));
    }

    public void setOnIvLefteClickListener(View.OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }
}
