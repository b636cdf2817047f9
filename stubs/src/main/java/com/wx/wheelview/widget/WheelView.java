// Stand-in for WheelView's com.wx.wheelview.widget.WheelView (not served by any registry): a list of
// wheelSize rows whose centre row is the selection, drawn black (Holo skin: between two lines); a tap
// or a finished scroll selects the row and reports it.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {
    public static final int ITEM_HEIGHT_DP = 40;

    public enum Skin { Holo }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private final int itemHeight;
    private final Paint linePaint = new Paint();
    private ArrayWheelAdapter<T> adapter;
    private List<T> data = new ArrayList<>();
    private int wheelSize;
    private int selection;
    private Skin skin;
    private OnWheelItemSelectedListener<T> listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        linePaint.setColor(0xFF33B5E5);
        linePaint.setStrokeWidth(2);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setClipToPadding(false);
        setWheelSize(3);
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE) {
                    int pos = pointToPosition(getWidth() / 2, getPaddingTop() + itemHeight / 2);
                    if (pos != INVALID_POSITION) {
                        setSelection(pos);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
    }

    public void setWheelData(List<T> data) {
        this.data = data;
        adapter.setData(data);
        setSelection(selection);
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    /** Number of rows shown; the middle one is the selection. */
    public void setWheelSize(int size) {
        wheelSize = size;
        int pad = itemHeight * (size / 2);
        setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
        requestLayout();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    /** Centres the row (kept within the data; applied when data arrives) and reports it. */
    @Override
    public void setSelection(int position) {
        selection = position;
        if (data.isEmpty()) {
            return;
        }
        selection = Math.max(0, Math.min(position, data.size() - 1));
        setSelectionFromTop(selection, 0);
        if (listener != null) {
            listener.onItemSelected(selection, data.get(selection));
        }
    }

    /** Always laid out as after a touch, so ListView keeps the selected row where setSelection put it. */
    @Override
    public boolean isInTouchMode() {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    /** After new data ListView would restore its old scroll position: keep the selection centred instead. */
    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        if (!data.isEmpty()) {
            setSelectionFromTop(selection, 0);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(getFirstVisiblePosition() + i == selection ? Color.BLACK : Color.GRAY);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo) {
            int top = getPaddingTop();
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }
}
