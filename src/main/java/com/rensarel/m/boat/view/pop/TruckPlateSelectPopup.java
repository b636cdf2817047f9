/*
 * Shows the crew member's ships by name. A tap turns the chosen ship into a TruckResponse and
 * posts it as event what 87 for the fid given in showWindow. setOutData fills the list and
 * showWindow sets the texts and the routing map; both only store state, so they can be called in
 * either order. showWindow must come before any selection, because select reads outData.
 */
package com.rensarel.m.boat.view.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.entity.ShipResponse;
import com.rensarel.m.boat.entity.TruckResponse;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.utils.EventUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the crew member pick one of his ships. Choosing one posts what 87 with a HashMap
 * {"selectTruck": TruckResponse (truck_id = ship id), "waybill_id"} for the fid given in showWindow.
 */
public class TruckPlateSelectPopup extends PopupWindow {

    private final Context context;
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final TextView tvEmpty;
    /**
     * ships and the adapter's names are kept in the same order, so a list position indexes ships
     * directly.
     */
    private final List<ShipResponse> ships = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private Map<String, Object> outData;

    public TruckPlateSelectPopup(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_truck_plate_select, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // ARGB translucent black, drawn over the full screen behind the dialog.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        ListView lvShips = (ListView) view.findViewById(R.id.lv_ships);
        // No list is passed, so the adapter keeps its own list and is filled through add.
        adapter = new ArrayAdapter<>(context, R.layout.item_ship_select, R.id.tv_ship_name);
        lvShips.setAdapter(adapter);
        lvShips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                select(ships.get(position));
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * outData: "title", "message", "waybill_id" and "fid" (the fragment that gets what 87).
     */
    public void showWindow(View anchor, Map<String, Object> outData) {
        this.outData = outData;
        // A missing key shows the text "null", since String.valueOf turns a null object into that
        // word.
        tvTitle.setText(String.valueOf(outData.get("title")));
        tvMessage.setText(String.valueOf(outData.get("message")));
        // If the popup is already showing, only the texts and outData change.
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    public void setOutData(ArrayList<ShipResponse> list, MessageEvent event) {
        ships.clear();
        ships.addAll(list);
        // The names are rebuilt from ships in the same order, keeping positions aligned.
        adapter.clear();
        for (ShipResponse ship : ships) {
            adapter.add(ship.ship_name);
        }
        tvEmpty.setVisibility(ships.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void select(ShipResponse ship) {
        // The ship id goes into truck_id and its name into plate_number; no other fields are set.
        TruckResponse truck = new TruckResponse();
        truck.truck_id = ship.id;
        truck.plate_number = ship.ship_name;
        HashMap<String, Object> data = new HashMap<>();
        data.put("selectTruck", truck);
        data.put("waybill_id", outData.get("waybill_id"));
        // The event is addressed by the context and the "fid" string stored in outData; waybill_id
        // is copied over unchanged.
        MessageEvent event = new MessageEvent(context, (String) outData.get("fid"));
        event.what = 87;
        event.object = data;
        // The same map is set as both object and data.
        event.data = data;
        EventUtils.post(event);
        dismiss();
    }
}
