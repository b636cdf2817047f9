/*
 * Renders WaybillBean rows for a BaseFragment's list, writing every field of a recycled row on
 * each getView so nothing is carried over from the row it showed before. The fragment is kept only
 * for its context and its fId, and updateData swaps the contents through ArrayAdapter's clear and
 * addAll.
 */
package com.rensarel.m.boat.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.entity.WaybillBean;
import com.rensarel.m.boat.view.base.BaseFragment;
import com.wyt.app.lib.utils.EventUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Waybill rows. A waiting waybill (status 20) shows a 出船 button that posts what 20 with the
 * waybill for the fragment's fId.
 */
public class WaybillListAdapter extends ArrayAdapter<WaybillBean> {

    private final BaseFragment fragment;

    public WaybillListAdapter(BaseFragment fragment, List<WaybillBean> list) {
        // Resource 0 is passed because getView inflates item_waybill itself.
        super(fragment.context, 0, list);
        this.fragment = fragment;
    }

    public void updateData(List<WaybillBean> all) {
        // ArrayAdapter keeps the list given to the constructor as its contents, so passing that
        // same list here would empty it before addAll copies anything.
        clear();
        addAll(all);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waybill, parent, false);
        }
        final WaybillBean item = getItem(position);
        text(convertView, R.id.tv_waybill_no, "运单号：" + nz(item.waybill_no));
        text(convertView, R.id.tv_status, nz(item.status_name));
        text(convertView, R.id.tv_area, nz(item.start_area) + " → " + nz(item.end_area));
        text(convertView, R.id.tv_goods, nz(item.goods_name) + "  " + nz(item.weight) + "吨");
        text(convertView, R.id.tv_ship, "船舶：" + nz(item.ship_name));
        // create_time is read as epoch milliseconds and formatted in the device's default time
        // zone; Locale.CHINA affects only the symbols.
        text(convertView, R.id.tv_time, item.create_time == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.create_time)));
        View dispatch = convertView.findViewById(R.id.tv_dispatch);
        dispatch.setVisibility(item.status == 20 ? View.VISIBLE : View.GONE);
        // The listener is set on every bind, also while hidden, so a recycled row always posts its
        // current item.
        dispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtils.postMessage(20, item, fragment.fId);
            }
        });
        return convertView;
    }

    private static void text(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
