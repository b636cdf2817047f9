/*
 * Lists the logged-in user's routes page by page, adds a route from two typed area names, deletes
 * one after a confirm dialog, and opens HomeActivity for a tapped route. getData starts pagin,
 * whose request callback calls queryMyRoute with the current page and fId. The answer comes back
 * as event type 20, which onMessageEvent hands to pagin.setItemData, and onAllData then copies the
 * full list into routes, the list that RouteAdapter draws. Adding and deleting answer with events
 * type 1 and 3, and on success the list reloads from page 1. All views are looked up in bindData,
 * so the public loaders return early until the view exists.
 */
package com.rensarel.m.boat.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.AreaDataManager;
import com.rensarel.m.boat.biz.RoadConditionBizManager;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.entity.Route;
import com.rensarel.m.boat.view.activity.HomeActivity;
import com.rensarel.m.boat.view.base.BaseFragment;
import com.wyt.app.lib.base.BindEventBus;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.utils.DateTimeUtils;
import com.wyt.app.lib.utils.ToastUtils;
import com.wyt.app.lib.view.uilistview.Pagin;
import com.wyt.app.lib.view.uilistview.UILoadListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the crew member's routes. Add one from two area names, delete one, tap one to see its goods.
 */
@BindEventBus
public class MainFragment extends BaseFragment {

    private UILoadListView uil_routes;
    private View ll_empty;
    private TextView tv_empty;
    private EditText et_start_area;
    private EditText et_end_area;
    /**
     * This is the very list passed to the ArrayAdapter constructor, so the adapter draws from it.
     * It is final and only changed in place with clear and addAll, because assigning a new list
     * would leave the adapter showing the old one.
     */
    private final List<Route> routes = new ArrayList<>();
    private RouteAdapter adapter;
    private Pagin<Route> pagin;

    @Override
    public int initView() {
        return R.layout.fragment_main;
    }

    @Override
    protected void bindData() {
        View root = rootView;
        uil_routes = (UILoadListView) root.findViewById(R.id.uil_routes);
        ll_empty = root.findViewById(R.id.ll_empty);
        tv_empty = (TextView) root.findViewById(R.id.tv_empty);
        et_start_area = (EditText) root.findViewById(R.id.et_start_area);
        et_end_area = (EditText) root.findViewById(R.id.et_end_area);
        adapter = new RouteAdapter();
        uil_routes.setAdapter(adapter);
        // Paging starts at page 1 with 20 routes a page; getPage is read again on each request.
        pagin = new Pagin<>(uil_routes);
        pagin.setPage(1);
        pagin.setPageSize(20);
        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<Route>() {
            @Override
            public void OnNetWorkRequest() {
                // fId goes with the request; onMessageEvent drops any event for which isValid(fId)
                // is false.
                RoadConditionBizManager.getInstance().queryMyRoute(context, pagin.getPage(), fId);
            }

            @Override
            public void onAllData(List<Route> allData) {
                // Replaced in place so the adapter keeps seeing the same list; an empty result
                // swaps the list for the empty view with the add hint.
                routes.clear();
                routes.addAll(allData);
                adapter.notifyDataSetChanged();
                showEmpty(routes.isEmpty(), "还没有路线，添加一条吧");
            }
        });
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check here passes true, where getData passes false. A reload happens
                // only when the check returns true.
                if (UserBizManager.getInstance().checkIsLogin(context, true)) {
                    getData(true);
                }
            }
        });
        root.findViewById(R.id.tv_add_route).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRoute();
            }
        });
        uil_routes.setOnItemClickListener(new UILoadListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into routes.
                if (position != AdapterView.INVALID_POSITION) {
                    Intent intent = new Intent(context, HomeActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP brings an existing HomeActivity to the
                    // front and hands it this intent, instead of stacking a new one. The route
                    // goes in as an extra, so Route must be Serializable or Parcelable for this
                    // call to compile.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("INDEX", 1);
                    intent.putExtra("data", routes.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads from page 1 each time the fragment starts, so a login or logout done on another
        // screen shows on return.
        getData(true);
    }

    /**
     * Loads the routes from page 1 when refresh is true, else the current page; logged out it
     * shows the empty view that opens the login.
     */
    public void getData(boolean refresh) {
        // Before bindData the view fields are null, and this method is public, so it can be
        // reached before the view exists.
        if (!isCreateView) {
            return;
        }
        if (UserBizManager.getInstance().checkIsLogin(context, false)) {
            showEmpty(false, null);
            if (refresh) {
                pagin.setPage(1);
            }
            pagin.start();
        } else {
            // List, adapter and pagin are all emptied, so routes loaded under a previous login do
            // not stay on screen.
            routes.clear();
            adapter.notifyDataSetChanged();
            pagin.clear();
            showEmpty(true, "登录后查看我的路线，点击登录");
        }
    }

    public void refreshData() {
        getData(true);
    }

    /**
     * Both names are trimmed and must be non-empty. Each is then turned into an area code, and if
     * either lookup is empty the toast names the start when the start failed, else the end.
     * Example: the start is found and the end "xx" is not, so the toast reads 没有找到该地区：xx. The
     * result arrives later as event type 1.
     */
    private void addRoute() {
        if (!UserBizManager.getInstance().checkIsLogin(context, true)) {
            return;
        }
        String startName = et_start_area.getText().toString().trim();
        String endName = et_end_area.getText().toString().trim();
        if (TextUtils.isEmpty(startName) || TextUtils.isEmpty(endName)) {
            ToastUtils.toastShort("请输入起点和终点");
            return;
        }
        String startCode = AreaDataManager.getInstance().findAreaCodeByName(startName);
        String endCode = AreaDataManager.getInstance().findAreaCodeByName(endName);
        if (TextUtils.isEmpty(startCode) || TextUtils.isEmpty(endCode)) {
            ToastUtils.toastShort("没有找到该地区：" + (TextUtils.isEmpty(startCode) ? startName : endName));
            return;
        }
        RoadConditionBizManager.getInstance().httpAddRoute(context, startCode, endCode);
    }

    private void confirmDelete(final Route route) {
        new AlertDialog.Builder(context)
                .setMessage("确定删除这条路线吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id goes as a string together with fId, and the answer comes back as
                        // event type 3.
                        RoadConditionBizManager.getInstance().deleteRoute(context, String.valueOf(route.id), fId);
                    }
                }).show();
    }

    /** "南京 → 武汉" from the route's area codes (a code stays when its area is unknown). */
    static String routeName(Route route) {
        return areaName(route.start_area_code) + " → " + areaName(route.end_area_code);
    }

    /**
     * Only a null name falls back to the code; an empty name would be shown as empty.
     */
    private static String areaName(String code) {
        String name = AreaDataManager.getInstance().findAreaNameByCode(code);
        return name == null ? code : name;
    }

    /**
     * The empty view and the list are always shown opposite each other. A null text keeps the last
     * message, which is how getData hides the empty view without touching it.
     */
    private void showEmpty(boolean empty, String text) {
        ll_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
        uil_routes.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (text != null) {
            tv_empty.setText(text);
        }
    }

    /**
     * Type 20: route list (200 data / 400), type 3: route deleted, type 1: route added
     * (httpAddRoute posts without an aid).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events are also dropped while logged out, so an answer that arrives after logout cannot
        // refill the list getData just emptied.
        if (event == null || !event.isValid(fId)
                || !UserBizManager.getInstance().checkIsLogin(DriverApplication.appContext, false)) {
            return;
        }
        if (event.type == 20) {
            if (event.what == 200) {
                // Unchecked cast; event.data must hold a List of Route for type 20.
                pagin.setItemData((List<Route>) event.data);
            } else if (event.what == 400) {
                pagin.setError();
                ToastUtils.toastShort(event.message);
            }
        } else if (event.type == 1 || event.type == 3) {
            if (event.what == 200) {
                ToastUtils.toastShort(event.type == 1 ? "添加路线成功" : "删除路线成功");
                // Only adding clears the inputs. Both add and delete reload from page 1 so the
                // change shows.
                if (event.type == 1) {
                    et_start_area.setText("");
                    et_end_area.setText("");
                }
                getData(true);
            } else if (event.what == 400) {
                ToastUtils.toastShort(event.message);
            }
        }
    }

    /**
     * Resource 0 is passed because getView inflates item_route itself.
     */
    private class RouteAdapter extends ArrayAdapter<Route> {
        RouteAdapter() {
            super(context, 0, routes);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused. inflate is called with attach false, so it gets the
            // parent's layout params without being added to it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_route, parent, false);
            }
            final Route route = routes.get(position);
            ((TextView) convertView.findViewById(R.id.tv_route)).setText(routeName(route));
            ((TextView) convertView.findViewById(R.id.tv_route_time)).setText(
                    DateTimeUtils.getStringDate(route.create_time, DateTimeUtils.EnumDateFmt.yyyyMMdd));
            // The listener is set again on every bind, so a recycled row deletes the route it now
            // shows rather than the one it held before.
            convertView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(route);
                }
            });
            return convertView;
        }
    }
}
