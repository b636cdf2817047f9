/*
 * Shows a grid of strings for picking one entry and hands the matching DictionaryInfo to a
 * listener. The constructor's type chooses the source: TYPE_TRUCK_LENGTH reads entries from
 * LocalDataManager, and TYPE_TRUCK_TYPE converts KvBean items stored in SettingsConfig.
 * configInfoList holds the entries and truckLengthList their display strings, in the same order,
 * so a grid position indexes both. init re-inflates and rebinds the layout and rebuilds both
 * lists. showWindow and refreshTypes call init again, while showTopWindow shows the existing
 * content below an anchor.
 */
package com.rensarel.m.boat.view.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.LocalDataManager;
import com.rensarel.m.boat.config.SettingsConfig;
import com.rensarel.m.boat.entity.DictionaryInfo;
import com.rensarel.m.boat.entity.KvBean;
import com.rensarel.m.boat.view.adapter.StringArrayGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class TruckInfoSelectPopup extends PopupWindow {

    static final String TAG = "TruckTypeSelectPopup";

    public static final int TYPE_TRUCK_LENGTH = 1;
    public static final int TYPE_TRUCK_TYPE = 2;

    Context context;

    @Bind(R.id.gv_truck_type)
    GridView gv_truck_type;
    @Bind(R.id.tv_pop_title)
    TextView tv_pop_title;

    View view;

    private StringArrayGridAdapter mTruckTypesAdapter;
    /**
     * Any value other than 1 or 2 matches neither branch in initData. The title then keeps its
     * layout text and the grid shows an empty list.
     */
    private int contentType = TYPE_TRUCK_LENGTH;

    private List<DictionaryInfo> configInfoList = new ArrayList<>();
    private List<String> truckLengthList = new ArrayList<>();

    private List<String> boatTypes = null;

    private String selectContent;

    private SettingsConfig settingsConfig;



    public TruckInfoSelectPopup(Context context, int type) {
        super(context);
        this.context = context;
        this.contentType = type;
        init();
    }

    private void init() {
        initLayout();
        initData();
    }

    private void initLayout() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_truck_length, null);
        ButterKnife.bind(this, view);

    }

    private void initData() {

        settingsConfig = new SettingsConfig(context);

        if (contentType == TYPE_TRUCK_LENGTH) {
            configInfoList = LocalDataManager.getInstance().findTruckLengthData();
            tv_pop_title.setText("车长选择");
            // The lists are fields reused across init calls, so they are cleared before refilling;
            // otherwise each showWindow would append another copy of every entry.
            truckLengthList.clear();
            for (DictionaryInfo info : configInfoList) {
                truckLengthList.add(info.getDisplay());
            }
        } else if (contentType == TYPE_TRUCK_TYPE) {
            // Each KvBean becomes a DictionaryInfo whose display is the text and whose value and
            // type are both the bean's value. If nothing is stored, both lists keep their previous
            // contents.
            List<KvBean> types = (List<KvBean>) settingsConfig.getBean("KEY_BEAN_BOAT_TYPES");
            if (types != null) {
                boatTypes = new ArrayList<String>();
                configInfoList.clear();

                for (KvBean type : types) {
                    boatTypes.add(type.text);
                    DictionaryInfo info = new DictionaryInfo();
                    info.setDisplay( type.text);
                    info.setValue(type.value);
                    info.setType(type.value);
                    configInfoList.add( info);
                }
            }

            if (boatTypes != null) {
                truckLengthList.clear();
                truckLengthList.addAll(boatTypes);
            }

            tv_pop_title.setText("类型选择");
        }


        mTruckTypesAdapter = new StringArrayGridAdapter(context, truckLengthList);
        gv_truck_type.setAdapter(mTruckTypesAdapter);
        gv_truck_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check skips the listener for positions beyond configInfoList; any grid
                // click still closes the popup.
                if (onItemSelectListener != null && position < configInfoList.size()) {
                    onItemSelectListener.onItemSelect(configInfoList.get(position));
                }
                dismiss();
            }
        });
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

            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {

        // Routes the one-argument form through the helper, so drop-downs get the height
        // correction.
        showAsDropDown(this, anchor, 0, 0);
    }

    public void showAsDropDown(PopupWindow window, View anchor, int offsetX, int offsetY) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24+ the popup must be sized to the space below the anchor
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);

            // For example, a 1920-pixel-tall display and an anchor whose visible part ends at
            // y=400 give a popup 1520 pixels tall.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;

            window.setHeight(height);
            // This is PopupWindow's three-argument form, which this class does not override, so it
            // does not loop back into showAsDropDown(View).
            window.showAsDropDown(anchor, offsetX, offsetY);
        } else {
            window.showAsDropDown(anchor, offsetX, offsetY);
        }
    }

    @OnClick(R.id.top1)
    void onTopViewClick() {
        dismiss();
    }

    public void showWindow() {
        if (!isShowing()) {
            // Rebuilding first reloads the data and resets the height to MATCH_PARENT and the
            // animation to PopupAnimation, undoing what showTopWindow left behind.
            init();
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    public void showTopWindow(View v) {

        if (!isShowing()) {
            // The drop animation stays set for later shows until init resets it. On API 24 and
            // later, the height also stays as computed for this anchor.
            setAnimationStyle(R.style.PopupDropAnimation);
            showAsDropDown(v);
        } else {
            this.dismiss();
        }
    }

    private OnItemSelectListener onItemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }


    /**
     * Fills the lists from types, then calls init, which rebuilds from contentType. In type mode a
     * stored settings list, when present, replaces these entries; in length mode the length data
     * replaces them. A null argument does nothing.
     */
    public void refreshTypes(List<KvBean> types) {
        if (types != null) {

            boatTypes = new ArrayList<String>();
            configInfoList.clear();
            for (KvBean type : types) {
                boatTypes.add(type.text);
                DictionaryInfo info = new DictionaryInfo();
                info.setDisplay( type.text);
                info.setValue(type.value);
                info.setType(type.value);
                configInfoList.add(  info);

            }

            init();
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(DictionaryInfo selectItem);
    }
}
