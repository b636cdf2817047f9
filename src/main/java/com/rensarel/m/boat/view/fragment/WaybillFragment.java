/*
 * Shows the user's waybills in a paged list, split into four tabs by status and narrowed by an
 * optional date range and waybill number. Every reload goes through refreshWaybills, which resets
 * the Pagin to page 1 and starts it. Pagin then calls OnNetWorkRequest, which queries
 * OrdersBizManager with the current status, times and number, and onAllData passes the rows to the
 * adapter. Replies and popup actions arrive as MessageEvents on the main thread, filtered by this
 * fragment's fId, and drive dispatching a ship to a waybill. bindEvents uses the popups and
 * adapter created in bindData, so it must run after it.
 */
package com.rensarel.m.boat.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.R;
import com.rensarel.m.boat.biz.OrdersBizManager;
import com.rensarel.m.boat.biz.RoadConditionBizManager;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.entity.ShipResponse;
import com.rensarel.m.boat.entity.TruckResponse;
import com.rensarel.m.boat.entity.WaybillBean;
import com.rensarel.m.boat.util.IndicatorLineUtil;
import com.rensarel.m.boat.view.activity.SearchWaybillActivity;
import com.rensarel.m.boat.view.activity.WaybillDetailActivity;
import com.rensarel.m.boat.view.adapter.WaybillListAdapter;
import com.rensarel.m.boat.view.base.BaseFragment;
import com.rensarel.m.boat.view.pop.ScreenWaybillPopup;
import com.rensarel.m.boat.view.pop.TruckPlateSelectPopup;
import com.wyt.app.lib.base.BindEventBus;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.utils.LogUtil;
import com.wyt.app.lib.utils.ToastUtils;
import com.wyt.app.lib.view.custom.LoadingDialog;
import com.wyt.app.lib.view.uilistview.Pagin;
import com.wyt.app.lib.view.uilistview.UILoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 描述:运单列表
 */

@BindEventBus
public class WaybillFragment extends BaseFragment {

    /**
     * Backing list shared with the adapter; onAllData clears it when a page after the first comes
     * back empty.
     */
    private List<WaybillBean> data;
    /**
     * Created in initUilListview, so it is null until bindData has run, which refreshWaybills
     * checks.
     */
    private Pagin<WaybillBean> pagin;

    @Bind(R.id.uil_content)
    UILoadListView uil_content;

    @Bind(R.id.ll_empty)
    LinearLayout ll_empty;

    WaybillListAdapter waybillListAdapter;


    @Bind(R.id.tab_layout)
    TabLayout tab_layout;

    /**
     * Status code sent with every query; the tab listener sets 20, 30 or 40 for the first three
     * tabs and -1 for the fourth.
     */
    int status = 20;//状态
    /**
     * Null until the date popup is confirmed, then sent unchanged with every later page request.
     */
    String startTime;//开始时间
    String endTime;//结束时间
    /**
     * Set only by a what == 85 event; nothing in this class resets it, so it stays in effect for
     * later refreshes.
     */
    String waybillNum;//运单编号

    int currentTabIndex;

    public WaybillFragment() {

    }

    ScreenWaybillPopup screenWaybillPopup;
    TruckPlateSelectPopup truckPlateSelectPopup;

    LoadingDialog loadingDialog;

    private ArrayList<ShipResponse> truckResponseArrayList;

    @Override
    public int initView() {
        return R.layout.fragment_waybill;
    }

    /**
     * Tab labels in index order; onTabSelected maps each index to a status, so this order must
     * match that mapping.
     */
    private String[] titles = new String[]{"待出船", "运输中", "已完成", "全部"};

    @Override
    protected void bindData() {
        data = new ArrayList<>();

        // Existing tabs are removed first so that running bindData again does not add a second
        // set.
        tab_layout.removeAllTabs();
        for (int i = 0; i < titles.length; i++) {
            tab_layout.addTab(tab_layout.newTab());
            tab_layout.getTabAt(i).setText(titles[i]);
        }

        screenWaybillPopup = new ScreenWaybillPopup(getActivity());
        truckPlateSelectPopup = new TruckPlateSelectPopup(context);

        loadingDialog = new LoadingDialog(context);

        // The empty view stays visible until a refresh or a loaded page hides it.
        ll_empty.setVisibility(View.VISIBLE);

        initUilListview();
    }

    @Override
    protected void bindEvents() {

        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries the load through refreshWaybills.
                refreshWaybills();
            }
        });


        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtil.d("onTabSelected->tab.position=" + tab.getPosition() + "，text=" + tab.getText());
                currentTabIndex = tab.getPosition();

                // Example: the second tab gives position 1 and status 30; any position above 2
                // means status -1.
                if (currentTabIndex == 0) {
                    status = 20;//待出船
                } else if (currentTabIndex == 1) {
                    status = 30;//运输中
                } else if (currentTabIndex == 2) {
                    status = 40;//已完成
                } else {
                    status = -1;
                }

                // The old rows and loading state are cleared before reloading, so the previous
                // tab's waybills do not show under the new tab while the request runs.
                uil_content.mLoadingLayout.showStatus(UILoadListView.LoadingLayout.HIDDEN);
                waybillListAdapter.clear();

                refreshWaybills();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Posted so the indicator is adjusted after the tab bar has been laid out.
        tab_layout.post(new Runnable() {
            @Override
            public void run() {
                //调整tab指示线
                IndicatorLineUtil.setIndicator2(tab_layout, 20, 20);
            }
        });

        screenWaybillPopup.setOnDateConfirmListener(new ScreenWaybillPopup.OnScreenDateConfirmListener() {
            @Override
            public void onDateConfirm(@NotNull String beginDate, @NotNull String endDate) {
                LogUtil.d("beginDate=" + beginDate + ",endDate=" + endDate);
                // The new range replaces the old one and applies to every later page as well.
                startTime = beginDate;
                endTime = endDate;
                screenWaybillPopup.dismiss();

                refreshWaybills();//筛选条件确定了，会刷新数据
            }
        });
        uil_content.setOnItemClickListener(new UILoadListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                LogUtil.d("---onItemClick---position=" + position);
                // A position of -1 is skipped. Otherwise the detail screen gets the waybill id,
                // plus send_ship_id under the key send_truck_id when that value is non-empty.
                if (position != -1) {
                    WaybillBean waybillBean = waybillListAdapter.getItem(position);
                    Intent intent = new Intent(context, WaybillDetailActivity.class);
                    if (!TextUtils.isEmpty(waybillBean.send_ship_id))
                        intent.putExtra("send_truck_id", waybillBean.send_ship_id);
                    intent.putExtra("extra_id", waybillBean.id);
                    startActivity(intent);
                }
            }
        });
    }


    private void initUilListview() {

        waybillListAdapter = new WaybillListAdapter(this, data);
        uil_content.setAdapter(waybillListAdapter);

        // Pages start at 1 and hold 50 rows each.
        pagin = new Pagin<>(uil_content);
        pagin.setPage(1);
        pagin.setPageSize(50);

        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<WaybillBean>() {

            @Override
            public void OnNetWorkRequest() {
                // Login is checked without prompting. When the user is logged out, nothing is
                // requested and the list is left as it is. The request is tagged with this
                // fragment's fId.
                if (UserBizManager.getInstance().checkIsLogin(context, false)) {
                    uil_content.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);

                    OrdersBizManager.getInstance().queryWaybillList(pagin, -1, status, startTime, endTime, waybillNum, new MessageEvent(context, fId));
                }
            }

            @Override
            public void onAllData(List<WaybillBean> allData) {
                if (allData != null) {
                    LogUtil.d("onAllData->allData.size=" + allData.size() + ",pagin.getPage()=" + pagin.getPage());
                    // An empty result on a page after the first clears the backing list and shows
                    // the empty view. An empty first page goes to the adapter like any other, and
                    // a null result is ignored.
                    if (allData.size() == 0 && pagin.getPage() > 1) {
                        data.clear();
                        ll_empty.setVisibility(View.VISIBLE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        waybillListAdapter.updateData(allData);
                    }
                }
            }

        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to the fragment reloads page 1 when logged in;
        // otherwise it shows only the empty view.
        if (!UserBizManager.getInstance().checkIsLogin(context, false)) {
            ll_empty.setVisibility(View.VISIBLE);
            uil_content.setVisibility(View.GONE);
        } else {
            refreshWaybills();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        // An event is dropped when isValid rejects this fId or when the user is logged out.
        if (event != null && event.isValid(fId)) {
            if (UserBizManager.getInstance().checkIsLogin(DriverApplication.appContext, false)) {

                if (event.what == 85) {
                    //搜索的运单编号
                    waybillNum = event.message;
                    refreshWaybills();

                } else if (event.what == 87) {

                    //出发的时候派车根据运单选择车辆
                    loadingDialog.show("正在请求数据...");
                    // Expects event.data to be a HashMap holding a TruckResponse under selectTruck
                    // and a waybill id under waybill_id. The loading dialog stays up until a what
                    // == 200 reply dismisses it.
                    HashMap<String, Object> data = (HashMap<String, Object>) event.data;
                    TruckResponse selectTruck = (TruckResponse) data.get("selectTruck");

                    RoadConditionBizManager.getInstance().dispatchTruck(context, selectTruck.truck_id,
                            data.get("waybill_id").toString(), event);

                } else if (event.what == 20) {
                    //派车
                    WaybillBean item = (WaybillBean) event.object;

                    // The waybill_id key set here is the one the what == 87 branch reads back; fid
                    // ties the popup's later events to this fragment.
                    Map<String, Object> outData = new HashMap<>();
                    outData.put("title", "准备出船");
                    outData.put("message", "出船时请选择你的船舶");
                    outData.put("waybill_id", item.id);
                    outData.put("fid", this.fId);

                    truckPlateSelectPopup.showWindow(uil_content, outData);
                } else if (event.what == 200) {
                    loadingDialog.dismiss();
                    // Type 1 reports a finished dispatch and reloads the list; type 2 carries the
                    // device list and refills the ship popup with it.
                    if (event.type == 1) {
                        //派车
                        ToastUtils.toastShort("出船成功");
                        refreshWaybills();
                    } else if (event.type == 2) {
                        //获取设备列表
                        truckResponseArrayList = (ArrayList<ShipResponse>) event.data;
                        //刷新弹窗
                        truckPlateSelectPopup.setOutData(truckResponseArrayList, new MessageEvent(context, fId));
                    }
                } else if (event.what == 400) {
                    //调用完http接口的信息提示
                    if (event.message != null) {
                        ToastUtils.toastShort(event.message);
                    }
                }
            }
        }

    }

    /**
     * Set when request 9999 comes back cancelled. The next refreshWaybills passes false to the
     * login check, then resets the flag.
     */
    private boolean loginCanceled = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result reloads, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            refreshWaybills();
        } else if (requestCode == 9999 && resultCode == Activity.RESULT_CANCELED) {
            //已经取消了登录弹框
            loginCanceled = true;
        }
    }

    //刷新运单列表并且获取设备列表
    public void refreshWaybills() {

        // Returns early before the views have been bound.
        if (uil_content == null)
            return;

        // When logged in and paging is ready, page 1 is reloaded and the device list is requested
        // under this fId, whose replies are matched in onMessageEvent.
        if (UserBizManager.getInstance().checkIsLoginHasResult(this, !loginCanceled) && pagin != null) {
            LogUtil.d("WaybillFragment->refreshWaybills->true");
            uil_content.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);

            pagin.setPage(1);
            pagin.start();

            RoadConditionBizManager.getInstance().queryTruckList(context, 0, 0, "1", fId);

        } else {
            LogUtil.d("WaybillFragment->refreshWaybills->false");
            // Otherwise the adapter and Pagin are emptied and the empty view replaces the list.
            waybillListAdapter.clear();
            pagin.clear();

            ll_empty.setVisibility(View.VISIBLE);
            uil_content.setVisibility(View.GONE);

        }
        // Cleared on both paths, so one cancel affects only the next refresh.
        loginCanceled = false;
    }


    @OnClick(R.id.iv_searcn)
    public void onClickSearchIcon(View view) {
        // Unlike the background checks, this one passes true to the login check before opening
        // search.
        if (UserBizManager.getInstance().checkIsLogin(DriverApplication.appContext, true))
            startActivity(SearchWaybillActivity.class);
    }

    @OnClick(R.id.iv_screen)
    public void onClickScreenIcon(View view) {
        // Its confirm listener, set in bindEvents, stores the chosen range and reloads.
        screenWaybillPopup.showView(view);
    }
}
