/*
 * Shows a full-size popup at the bottom of the screen with two wheels, one filled from the
 * simple_provinces string array and one from simple_letter, and hands the two picked strings to a
 * listener when confirm is tapped. Construction inflates and binds the layout, then loads both
 * arrays and sets up the wheels and window flags. Each wheel's selection listener writes the
 * picked text into a field, and onConfirm reads those fields. getInstance keeps one popup in a
 * weak static reference, which the dismiss listener resets.
 */
package com.rensarel.m.boat.view.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensarel.m.boat.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.wyt.app.lib.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PlateNumerHeadPopup extends PopupWindow {
    public static final String AREA_PROVINCE = "province";
    public static final String AREA_PROVINCE_CODE = "provinceCode";

    static final String TAG = "PlateNumerHeadPopup";
    Context context;

    @Bind(R.id.tv_confirm)
    TextView mConfirmTv;
    @Bind(R.id.tv_cancel)
    TextView mCancelTv;

    @Bind(R.id.whv_simple_country)
    WheelView whv_simple_country;
    @Bind(R.id.whv_letter)
    WheelView whv_letter;


    View view;

    private List<String> truckCountryList = new ArrayList<>();
    private List<String> truckLetterList = new ArrayList<>();
    private int maxsize = 20;
    private int minsize = 16;
    HashMap<String, String> data = new HashMap<String, String>();
    private int currentIndex = 1;
    /**
     * These hold the current picks. They start from the constructor arguments, which are empty
     * strings for the one-argument constructor, and each wheel selection overwrites them.
     * onConfirm passes them on unchanged.
     */
    private String strSimpleCountry;
    private String strLetter;

    private static WeakReference<PlateNumerHeadPopup> instance;

    /**
     * Returns the cached popup. The context only matters on the first call; later calls get the
     * popup built with that first context until it is dismissed. The cache holds it weakly, so it
     * does not keep a closed screen alive.
     */
    public static PlateNumerHeadPopup getInstance(Context context) {
        PlateNumerHeadPopup popup = instance == null ? null : instance.get();
        if (popup == null) {
            popup = new PlateNumerHeadPopup(context);
            instance = new WeakReference<>(popup);
        }
        return popup;
    }

    public PlateNumerHeadPopup(Context context) {
        // Empty strings make both wheels start at index 0, because getCountryItem and
        // getLetterItem return 0 for empty input.
        this(context, "", "");
    }

    public PlateNumerHeadPopup(Context context, String simpleCountry, String letter) {
        super(context);
        this.context = context;
        this.strSimpleCountry = simpleCountry;
        this.strLetter = letter;
        init();
    }

    private void init() {
        // initLayout must run first: the wheel fields stay null until ButterKnife.bind fills them,
        // and initData uses them at once.
        initLayout();
        initData();
    }

    private void initLayout() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_plate_number_head, null);
        ButterKnife.bind(this, view);
    }

    private void initData() {
        // The lists are loaded before setSelection below because getCountryItem searches them;
        // loaded later, every lookup would give 0.
        truckCountryList = Arrays.asList(context.getResources().getStringArray(R.array.simple_provinces));
        truckLetterList = Arrays.asList(context.getResources().getStringArray(R.array.simple_letter));
        whv_simple_country.setWheelAdapter(new ArrayWheelAdapter(context));
        whv_simple_country.setSkin(WheelView.Skin.Holo);
        whv_simple_country.setWheelSize(5);
        whv_simple_country.setSelection(getCountryItem(strSimpleCountry));

        whv_simple_country.setWheelData(truckCountryList);
        whv_simple_country.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object object) {
                // Each wheel stops here, and its text replaces the stored pick, so onConfirm
                // reports the last position the user landed on.
                LogUtil.i("whv_simple_country:onItemSelected->i=" + position + ",object=" + object.toString());
                strSimpleCountry =   object.toString();
            }
        });

        whv_letter.setWheelAdapter(new ArrayWheelAdapter(context));
        whv_letter.setSkin(WheelView.Skin.Holo);
        whv_letter.setWheelSize(5);
        whv_letter.setSelection(getLetterItem(strLetter));
        whv_letter.setWheelData(truckLetterList);
        whv_letter.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object object) {
                LogUtil.i("whv_letter:onItemSelected->i=" + position + ",object=" + object.toString());
                strLetter = object.toString();
            }
        });
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        // a window animation style that fades in and out
        this.setAnimationStyle(android.R.style.Animation_Toast);
        // A non-null background is set because older platform versions only dismiss a popup on an
        // outside touch or the back key when it has one.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs on any dismissal: confirm, cancel, an outside touch or a second
                // showWindow call. Afterwards the next getInstance builds a new popup whose wheels
                // start at index 0 and whose picks are empty.
                instance = null;
            }
        });
    }

    /**
     * Toggles the popup: it shows at the bottom of the window that v belongs to, or closes if it
     * is already showing. v only supplies that window, so offsets 0,0 are relative to the window,
     * not to v.
     */
    public void showWindow(View v) {
        if (context != null) {
            if (!isShowing()) {
                showAtLocation(v, Gravity.BOTTOM, 0, 0);
            } else {
                this.dismiss();
            }
        }
    }

    /**
     * Moves both wheels to the given values before showing; empty or unknown values select index
     * 0. The arguments are not stored, so strSimpleCountry and strLetter change only through the
     * wheel listeners.
     */
    public void showWindow(View v, String simpleCountry, String letter) {
        if (context != null) {
            if (!isShowing()) {
                whv_simple_country.setSelection(getCountryItem(simpleCountry));
                whv_letter.setSelection(getLetterItem(letter));
                showAtLocation(v, Gravity.BOTTOM, 0, 0);
            } else {
                this.dismiss();
            }
        }
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel(View view) {
        dismiss();
    }

    @OnClick(R.id.tv_confirm)
    public void onConfirm(View view) {
        // A null listener is allowed; the popup still closes, so confirm then acts like cancel.
        if (onItemConfirmListener != null) {

            onItemConfirmListener.onConfirm(strSimpleCountry, strLetter);
        }
        dismiss();
    }

    private OnItemConfirmListener onItemConfirmListener;

    public void setOnItemConfirmListener(OnItemConfirmListener listener) {
        this.onItemConfirmListener = listener;
    }

    /**
     * Returns 0 for a null, empty or unknown value, otherwise the first matching index. For the
     * list ["A","B"]: "B" gives 1 and "Z" gives 0.
     */
    public int getCountryItem(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        int pos = 0;
        for (String psc : truckCountryList) {
            if (TextUtils.equals(value, psc)) {
                return pos;
            }
            pos++;
        }
        return 0;
    }

    /**
     * Uses the same lookup as getCountryItem, over the letter list. For ["A","B","C"], "C" gives
     * 2, while "" or "Z" gives 0, so a miss looks the same as the first entry.
     */
    public int getLetterItem(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        int pos = 0;
        for (String psc : truckLetterList) {
            if (TextUtils.equals(value, psc)) {
                return pos;
            }
            pos++;
        }
        return 0;
    }

    public interface OnItemConfirmListener {
        void onConfirm(String simpleCountry, String letter);
    }

}
