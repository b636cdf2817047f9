/*
 * Lists goods to carry in two tabs, both loaded by a Pagin whose request calls queryGoodsList with
 * a start and end area: the located area for tab 0, the chosen route's two codes for tab 1.
 * getData, run from onStart and open to callers, checks the login, selects tab tabIndex so that it
 * loads, and calls queryTruckList; a type 2 success fills the ship chooser. Results and popup
 * choices come back as EventBus messages carrying fId and are handled in onMessageEvent. Quoting
 * sends the popup's values to quotedPrice; taking remembers the row in takingGoods, lets the user
 * pick a ship and then calls saveTask, and either success reloads the list.
 */
package com.rensarel.m.boat.view.fragment;

import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.OrdersBizManager;
import com.rensarel.m.boat.biz.RoadConditionBizManager;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.entity.GoodSupplyBean;
import com.rensarel.m.boat.entity.Route;
import com.rensarel.m.boat.entity.ShipResponse;
import com.rensarel.m.boat.entity.TruckResponse;
import com.rensarel.m.boat.view.base.BaseFragment;
import com.rensarel.m.boat.view.pop.QuotedPricePopup;
import com.rensarel.m.boat.view.pop.TruckPlateSelectPopup;
import com.wyt.app.lib.base.BindEventBus;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.utils.DateTimeUtils;
import com.wyt.app.lib.utils.ToastUtils;
import com.wyt.app.lib.view.uilistview.Pagin;
import com.wyt.app.lib.view.uilistview.UILoadListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 货源: tab 0 goods loading near the located area, tab 1 goods on the route posted as what 86.
 * A row can be quoted (QuotedPricePopup, what 82) or taken with a ship (TruckPlateSelectPopup, what 87).
 */
@BindEventBus
public class GoodsSourceFragment extends BaseFragment {

    /** Gives the area code of the current location (tab 0). */
    public interface OnLocationListener {
        String getLocationAreaCode();
    }

    /** 0 nearby, 1 on the route; HomeActivity sets it before getData. */
    public int tabIndex = 0;

    /**
     * Stays null unless set; tab 0 then queries with an empty start area.
     */
    private OnLocationListener onLocationListener;
    /**
     * Set only by what 86 events; while it is null, tab 1 shows a prompt instead of loading.
     */
    private Route route;
    /**
     * The row whose take button was pressed last; the what 87 handler reads its ids, so take must
     * run before a ship choice arrives.
     */
    private GoodSupplyBean takingGoods;

    private TabLayout tab_layout;
    private TextView tv_route;
    private UILoadListView uil_goods;
    private View ll_empty;
    private TextView tv_empty;
    /**
     * Final because GoodsAdapter wraps this same object and onAllData refills it in place.
     */
    private final List<GoodSupplyBean> goods = new ArrayList<>();
    private GoodsAdapter adapter;
    private Pagin<GoodSupplyBean> pagin;
    private QuotedPricePopup quotedPricePopup;
    private TruckPlateSelectPopup truckPlateSelectPopup;

    @Override
    public int initView() {
        return R.layout.fragment_goods_source;
    }

    public void setOnLocationListener(OnLocationListener onLocationListener) {
        this.onLocationListener = onLocationListener;
    }

    @Override
    protected void bindData() {
        View root = rootView;
        tab_layout = (TabLayout) root.findViewById(R.id.tab_layout);
        tv_route = (TextView) root.findViewById(R.id.tv_route);
        uil_goods = (UILoadListView) root.findViewById(R.id.uil_goods);
        ll_empty = root.findViewById(R.id.ll_empty);
        tv_empty = (TextView) root.findViewById(R.id.tv_empty);
        quotedPricePopup = new QuotedPricePopup(context);
        // The popup's events carry fId, so onMessageEvent accepts them as this fragment's.
        quotedPricePopup.setMessageEvent(new MessageEvent(context, fId));
        truckPlateSelectPopup = new TruckPlateSelectPopup(context);

        tab_layout.removeAllTabs();
        tab_layout.addTab(tab_layout.newTab().setText("附近货源"));
        tab_layout.addTab(tab_layout.newTab().setText("路线货源"));
        // Selecting a tab stores its index and reloads; reselecting does nothing, which is why
        // getData calls load itself for a tab that is already selected.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabIndex = tab.getPosition();
                load();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        adapter = new GoodsAdapter();
        uil_goods.setAdapter(adapter);
        pagin = new Pagin<>(uil_goods);
        // Starts at page 1 with 20 rows a page; load sets page 1 again before each reload.
        pagin.setPage(1);
        pagin.setPageSize(20);
        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<GoodSupplyBean>() {
            @Override
            public void OnNetWorkRequest() {
                String start = "";
                String end = "";
                // Tab 0 sends only a start area; tab 1 reads route, which load checks for null
                // before starting the pager.
                if (tabIndex == 0) {
                    if (onLocationListener != null) {
                        start = onLocationListener.getLocationAreaCode();
                    }
                } else {
                    start = route.start_area_code;
                    end = route.end_area_code;
                }
                OrdersBizManager.getInstance().queryGoodsList(pagin, start, end, new MessageEvent(context, fId));
            }

            @Override
            public void onAllData(List<GoodSupplyBean> allData) {
                goods.clear();
                goods.addAll(allData);
                adapter.notifyDataSetChanged();
                showEmpty(goods.isEmpty(), "暂无货源");
            }
        });

        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike getData's check, this one passes true; once logged in, a tap reloads the
                // data.
                if (UserBizManager.getInstance().checkIsLogin(context, true)) {
                    getData();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads every time the fragment starts again, e.g. after returning from another screen.
        getData();
    }

    /**
     * Shows the tab tabIndex and reloads its goods and the crew member's ships; logged out it
     * shows the empty view that opens the login.
     */
    public void getData() {
        // Callers may get here before the views exist; isCreateView protects every view field used
        // below.
        if (!isCreateView) {
            return;
        }
        if (!UserBizManager.getInstance().checkIsLogin(context, false)) {
            // Logged out, the rows and the pager are cleared and the empty view asks the user to
            // log in.
            goods.clear();
            adapter.notifyDataSetChanged();
            pagin.clear();
            showEmpty(true, "登录后查看货源，点击登录");
            return;
        }
        // Selecting an unselected tab fires onTabSelected, which loads; an already selected tab
        // fires nothing, so load is called directly and the goods load once either way.
        TabLayout.Tab tab = tab_layout.getTabAt(tabIndex);
        if (tab.isSelected()) {
            load();
        } else {
            tab.select();
        }
        RoadConditionBizManager.getInstance().queryTruckList(context, 0, 0, "1", fId);
    }

    private void load() {
        // The route line is toggled before the login check, so it follows the tab even when logged
        // out.
        tv_route.setVisibility(tabIndex == 1 ? View.VISIBLE : View.GONE);
        if (!UserBizManager.getInstance().checkIsLogin(context, false)) {
            return;
        }
        // Tab 1 can't query without a route, so rows left from a previous load are cleared and the
        // user is sent to pick one.
        if (tabIndex == 1 && route == null) {
            goods.clear();
            adapter.notifyDataSetChanged();
            pagin.clear();
            tv_route.setText("");
            showEmpty(true, "请在首页选择一条路线");
            return;
        }
        if (tabIndex == 1) {
            tv_route.setText("路线：" + MainFragment.routeName(route));
        }
        // The empty view is hidden before starting; onAllData shows it again if nothing comes
        // back.
        showEmpty(false, null);
        // Back to page 1, so a reload after quoting or taking starts from the top.
        pagin.setPage(1);
        pagin.start();
    }

    private void showEmpty(boolean empty, String text) {
        ll_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
        uil_goods.setVisibility(empty ? View.GONE : View.VISIBLE);
        // null keeps the previous text, as when only the list is shown.
        if (text != null) {
            tv_empty.setText(text);
        }
    }

    private void take(View anchor, GoodSupplyBean item) {
        // Remembered for the what 87 reply, which carries only the chosen ship.
        takingGoods = item;
        Map<String, Object> outData = new HashMap<>();
        outData.put("title", "接单");
        outData.put("message", "请选择承运的船舶");
        outData.put("waybill_id", item.id);
        outData.put("fid", fId);
        truckPlateSelectPopup.showWindow(anchor, outData);
    }

    /**
     * 86 route, 82 quote (SparseArray 1 price, 2 days, 3 goods id), 87 chosen ship; 200 of type 2
     * ships, 6 goods taken, 7 price quoted; 400 shows the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Every instance of this class receives each post, so events without this fragment's fId
        // are dropped.
        if (event == null || !event.isValid(fId)) {
            return;
        }
        if (event.what == 86) {
            route = (Route) event.object;
        } else if (event.what == 82) {
            // quotedPrice takes the keys in the order 3, 1, 2: goods id, then price, then days.
            SparseArray data = (SparseArray) event.data;
            RoadConditionBizManager.getInstance().quotedPrice(context, (String) data.get(3), (String) data.get(1),
                    (String) data.get(2), new MessageEvent(context, fId));
        } else if (event.what == 87) {
            HashMap<String, Object> data = (HashMap<String, Object>) event.data;
            TruckResponse selectTruck = (TruckResponse) data.get("selectTruck");
            // publish_way and bid_info_id come from the remembered row, only the ship's truck_id
            // from the event.
            RoadConditionBizManager.getInstance().saveTask(context, takingGoods.id, takingGoods.publish_way,
                    takingGoods.bid_info_id, selectTruck.truck_id, new MessageEvent(context, fId));
        } else if (event.what == 200) {
            if (event.type == 2) {
                // For type 2, event.data must be an ArrayList of ShipResponse or this cast throws.
                truckPlateSelectPopup.setOutData((ArrayList<ShipResponse>) event.data, new MessageEvent(context, fId));
            } else if (event.type == 6) {
                ToastUtils.toastShort("接单成功，请到运单中出船");
                load();
            } else if (event.type == 7) {
                ToastUtils.toastShort("报价成功");
                quotedPricePopup.dismiss();
                // Reloading after a quote also refreshes my_price on the quoted row.
                load();
            }
        } else if (event.what == 400 && event.message != null) {
            ToastUtils.toastShort(event.message);
        }
    }

    /**
     * An inner class, so it reads the fragment's goods list and popups directly; super gets that
     * same list as its contents.
     */
    private class GoodsAdapter extends ArrayAdapter<GoodSupplyBean> {
        GoodsAdapter() {
            super(context, 0, goods);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
            }
            final GoodSupplyBean item = goods.get(position);
            text(convertView, R.id.tv_goods_name, nz(item.goods_name));
            text(convertView, R.id.tv_goods_area, nz(item.start_area) + " → " + nz(item.end_area));
            text(convertView, R.id.tv_goods_info, "重量 " + nz(item.weight) + " 吨  体积 " + nz(item.volume) + " 方");
            // A null or empty price shows the negotiable label, otherwise the raw string follows
            // 运价.
            text(convertView, R.id.tv_goods_price, TextUtils.isEmpty(item.price) ? "运价面议" : "运价 " + item.price);
            text(convertView, R.id.tv_goods_branch, nz(item.branch_name) + "  " + nz(item.branch_address));
            text(convertView, R.id.tv_goods_time, DateTimeUtils.getStringDate(item.start_time, DateTimeUtils.EnumDateFmt.yyyyMMdd)
                    + " ~ " + DateTimeUtils.getStringDate(item.end_time, DateTimeUtils.EnumDateFmt.yyyyMMdd));
            // Rows without a quote of one's own set empty text, so a recycled view doesn't keep
            // another row's quote.
            text(convertView, R.id.tv_my_price, TextUtils.isEmpty(item.my_price) ? "" : "我的报价 " + item.my_price);
            // Both listeners are set again on every bind, so a recycled row acts on its current
            // item.
            convertView.findViewById(R.id.tv_quote).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quotedPricePopup.showWindow(v, item.id);
                }
            });
            convertView.findViewById(R.id.tv_take).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    take(v, item);
                }
            });
            return convertView;
        }

        private void text(View root, int id, String s) {
            ((TextView) root.findViewById(id)).setText(s);
        }

        private String nz(String s) {
            return s == null ? "" : s;
        }
    }
}
