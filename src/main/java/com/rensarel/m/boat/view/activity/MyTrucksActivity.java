/*
 * Lists the user's ships in a ListView, backed by the ships list through ShipAdapter, with
 * tv_empty shown while the list is empty. loadShips calls queryTruckList with 1, 0 and an empty
 * string, and the type 2 reply replaces the list contents. A long press toggles a ship's showMenu
 * flag, which the adapter turns into a visible delete button. Confirming the dialog calls
 * deleteTruck, and a successful type 3 reply reloads the list. The list loads once in bindData and
 * again from onNewIntent.
 */
package com.rensarel.m.boat.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.RoadConditionBizManager;
import com.rensarel.m.boat.entity.ShipResponse;
import com.rensarel.m.boat.view.base.BaseActivity;
import com.wyt.app.lib.base.BindEventBus;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.update.IOSDialog;
import com.wyt.app.lib.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The crew member's ships. A tap opens the ship's details, a long press shows its delete button
 * (deleting asks first).
 * Started again with the extra "refresh" (after adding a ship) it reloads the list.
 */
@BindEventBus
public class MyTrucksActivity extends BaseActivity {

    private ListView lv_trucks;
    private TextView tv_empty;
    /**
     * The same list object is handed to ShipAdapter, so it is cleared and refilled in place, and
     * notifyDataSetChanged is enough to redraw.
     */
    private final List<ShipResponse> ships = new ArrayList<>();
    private ShipAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trucks);
        setTranslucentStatusColor(R.color.white);
        setTitleView(true, "我的船舶", false);
        bindData();
        bindEvents();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs only when this existing instance receives a new intent; without the extra, nothing
        // is reloaded.
        if (intent.getBooleanExtra("refresh", false)) {
            loadShips();
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        lv_trucks = (ListView) findViewById(R.id.lv_trucks);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        lv_trucks.setEmptyView(tv_empty);
        adapter = new ShipAdapter();
        lv_trucks.setAdapter(adapter);
        loadShips();
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        lv_trucks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The whole ShipResponse is passed as a Serializable under "data".
                bundle.putSerializable("data", ships.get(position));
                startActivity(TruckDetailActivity.class, bundle);
            }
        });
        lv_trucks.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ShipResponse ship = ships.get(position);
                // The flag lives on the ShipResponse itself, so a second long press hides the
                // button again. Returning true consumes the press, so no item click follows.
                ship.showMenu = !ship.showMenu;
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        findViewById(R.id.btn_add_truck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddBoatActivity.class);
            }
        });
    }

    private void loadShips() {
        RoadConditionBizManager.getInstance().queryTruckList(context, 1, 0, "", aid);
    }

    /** Type 2 is the list (data: ArrayList of ShipResponse); type 3 without an aid is deleteTruck. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event == null || !event.isValid(aid)) {
            return;
        }
        if (event.type == 2) {
            if (event.what == 200) {
                // Clearing first keeps rows from piling up across reloads. A 200 with null data
                // leaves the list empty, so tv_empty shows.
                ships.clear();
                if (event.data != null) {
                    ships.addAll((List<ShipResponse>) event.data);
                }
                adapter.notifyDataSetChanged();
            } else if (event.what == 400) {
                ToastUtils.toastShort("查询船舶失败：" + event.message);
            }
        } else if (event.type == 3) {
            if (event.what == 200) {
                ToastUtils.toastShort("删除成功");
                // After a delete the whole list is fetched again instead of the row being removed
                // here.
                loadShips();
            } else if (event.what == 400) {
                ToastUtils.toastShort("删除失败：" + event.message);
            }
        }
    }

    private class ShipAdapter extends ArrayAdapter<ShipResponse> {
        ShipAdapter() {
            super(context, 0, ships);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view below, including the delete button's visibility and
            // listener, is set on each call; nothing carries over from the previous ship.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_my_truck, parent, false);
            }
            final ShipResponse ship = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_ship_name)).setText(ship.ship_name);
            ((TextView) convertView.findViewById(R.id.tv_ship_type)).setText(ship.ship_type);
            // check_flag 1, 2 and 3 map to under review, approved and rejected; any other value
            // leaves the status text empty.
            String state = "";
            if (ship.check_flag == 1) {
                state = "审核中";
            } else if (ship.check_flag == 2) {
                state = "审核通过";
            } else if (ship.check_flag == 3) {
                state = "审核失败";
            }
            ((TextView) convertView.findViewById(R.id.tv_check_flag)).setText(state);
            View delete = convertView.findViewById(R.id.tv_delete);
            delete.setVisibility(ship.showMenu ? View.VISIBLE : View.GONE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new IOSDialog(context).setTitle("提示").setMsg("确定删除船舶" + ship.ship_name + "？")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Uses the ship_id of the ship bound to this row, captured as
                                    // final when the row was filled.
                                    RoadConditionBizManager.getInstance().deleteTruck(context, ship.ship_id);
                                }
                            }).setNegativeButton("取消").show();
                }
            });
            return convertView;
        }
    }
}
