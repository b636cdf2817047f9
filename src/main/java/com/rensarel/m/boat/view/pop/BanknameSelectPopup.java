/*
 * Keeps one static popup, rebuilt only when requested with a different context. getInstance copies
 * the names into the popup's own list, which backs the ListView adapter. The caller then sets the
 * listener and calls showWindow, which toggles the popup. Tapping a name reports it and closes the
 * popup, and tapping the top area closes it without a choice.
 */
package com.rensarel.m.boat.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rensarel.m.boat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of bank names sliding up from the bottom; a tap reports the name and closes it. One
 * instance is kept per screen context.
 */
public class BanknameSelectPopup extends PopupWindow {

    /**
     * The static field keeps the last popup alive, and with it the context it was built with.
     */
    private static BanknameSelectPopup instance;

    private final Context context;
    private final List<String> names = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private OnPopItemSelectListener listener;

    public static BanknameSelectPopup getInstance(Context context, List<String> names) {
        // Contexts are compared by identity, so the same screen gets back the same popup, still
        // holding the listener it was given before.
        if (instance == null || instance.context != context) {
            instance = new BanknameSelectPopup(context);
        }
        instance.setData(names);
        return instance;
    }

    private BanknameSelectPopup(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_bankname_select, null);
        ListView lv = (ListView) view.findViewById(R.id.lv_bank_names);
        // The adapter is bound to names, so setData changes that list in place and then notifies.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // listener must be set before any tap, since it is called without a null check.
                listener.onSelected(names.get(position));
                dismiss();
            }
        });
        // The window fills the screen, so this top area is the visible place to tap to close it.
        view.findViewById(R.id.v_bank_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.PopupAnimation);
    }

    public void setData(List<String> names) {
        // Passing the popup's own list would clear it before copying from it and leave it empty,
        // so in that case only the notify runs.
        if (names != this.names) {
            this.names.clear();
            this.names.addAll(names);
        }
        adapter.notifyDataSetChanged();
    }

    public void showWindow(View anchor) {
        // A second call while showing closes the popup instead of showing it again.
        if (isShowing()) {
            dismiss();
        } else {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setOnPopItemSelectListener(OnPopItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnPopItemSelectListener {
        void onSelected(String bankType);
    }
}
