/*
 * Draws a pill-shaped switch whose whole state is the toggleOn flag. A click goes through
 * toggle(), which flips the flag, requests a redraw and notifies the listener. setToggleOn and
 * setToggleOff change the flag without notifying anyone. Every state change calls invalidate, so
 * onDraw repaints the track colour and moves the knob to the matching end.
 */
package com.rensarel.m.boat.view.widget.togglenutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track (green when on, grey when off) with a white knob. A click
 * flips it and tells the listener.
 */
public class ToggleButton extends View {

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean toggleOn = false;
    private OnToggleChanged listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clicks reach the listener registered below only while the view is clickable. With this
        // set, a tap anywhere on the view runs toggle().
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /** Flips the state and tells the listener. */
    public void toggle() {
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    /** Switches on without telling the listener. */
    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    /** Switches off without telling the listener. */
    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 by 30 dp, for example 100 by 60 px at density 2. resolveSize
        // keeps the parent's size under an exact spec and takes the smaller value under an at-most
        // spec.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Using half the height as the corner radius turns both ends of the track into
        // semicircles. The knob centre sits one radius in from the left when off or from the right
        // when on. With w=100 and h=60, the knob is at x=30 when off and x=70 when on.
        float radius = h / 2;
        track.set(0, 0, w, h);
        paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float knobX = toggleOn ? w - radius : radius;
        // The knob is two dp smaller than the track's end radius, so a ring of track colour stays
        // visible around it. At density 2 the knob radius is 30 - 4 = 26 px.
        canvas.drawCircle(knobX, radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
