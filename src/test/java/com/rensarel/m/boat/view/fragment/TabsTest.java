/*
 * Robolectric tests for the four tabs that HomeActivity hosts in its TabFragmentHost: routes (0),
 * goods (1), waybills (2) and me (3). setUp only starts the server and grants location. Each test
 * that needs a user logs in first, so the last test can run logged out. startHome builds
 * HomeActivity through a controller, and tab() switches the host and returns the fragment on show.
 * Tests act on that fragment's views and wait on list rows, toasts and popups.
 */
package com.rensarel.m.boat.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.TestSupport;
import com.rensarel.m.boat.biz.AreaDataManager;
import com.rensarel.m.boat.entity.Route;
import com.rensarel.m.boat.view.activity.HomeActivity;
import com.rensarel.m.boat.view.activity.LoginActivity;
import com.rensarel.m.boat.view.widget.TabFragmentHost;
import com.wyt.app.lib.base.ParametersConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import static com.rensarel.m.boat.TestSupport.click;
import static com.rensarel.m.boat.TestSupport.column;
import static com.rensarel.m.boat.TestSupport.listsWaybills;
import static com.rensarel.m.boat.TestSupport.popup;
import static com.rensarel.m.boat.TestSupport.rows;
import static com.rensarel.m.boat.TestSupport.started;
import static com.rensarel.m.boat.TestSupport.text;
import static com.rensarel.m.boat.TestSupport.type;
import static com.rensarel.m.boat.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * Kept so that the route test can deliver a new intent to this same HomeActivity.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.grantLocation();
    }

    private void startHome() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    /**
     * Switches to the given index before reading the displayed fragment, so the fragment returned
     * is the one for that tab.
     */
    private Fragment tab(int index) {
        TabFragmentHost host = home.findViewById(R.id.tabhost);
        host.setCurrentTab(index);
        return host.getCurrentDisplayFragment();
    }

    @Test
    public void routesAreAddedDeletedAndOpenTheirGoods() throws Exception {
        TestSupport.login();
        startHome();
        View main = tab(0).getView();
        ListView routes = main.findViewById(R.id.uil_routes);
        // The user starts with two routes.
        TestSupport.waitFor(() -> rows(routes) == 2);

        type(main, R.id.et_start_area, "火星");
        type(main, R.id.et_end_area, "武汉市");
        main.findViewById(R.id.tv_add_route).performClick();
        // An unknown start area gives a toast naming it. The route is retried with a known area,
        // which adds a third row.
        waitToast("没有找到该地区：火星");
        type(main, R.id.et_start_area, "南京市");
        main.findViewById(R.id.tv_add_route).performClick();
        TestSupport.waitFor(() -> rows(routes) == 3);
        assertTrue(column(routes, R.id.tv_route).contains("南京市 → 武汉市"));

        int row = column(routes, R.id.tv_route).indexOf("南京市 → 武汉市");
        // Renders the row again to reach its delete control, then confirms with the AlertDialog's
        // positive button. The list goes back to two rows.
        routes.getAdapter().getView(row, null, routes).findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> rows(routes) == 2);
        assertEquals(-1, column(routes, R.id.tv_route).indexOf("南京市 → 武汉市"));

        // tapping a route opens the goods tab on that route
        int nanjing = column(routes, R.id.tv_route).indexOf("南京市 → 上海市");
        routes.performItemClick(null, nanjing, 0);
        Intent open = started(home, HomeActivity.class);
        // Tapping a route starts HomeActivity with INDEX 1, the goods tab, and the Route. That
        // route's start_area_code is 320100.
        assertEquals(1, open.getIntExtra("INDEX", -1));
        assertEquals("320100", ((Route) open.getSerializableExtra("data")).start_area_code);
        // After the intent is delivered, the displayed fragment is the goods tab, filtered to that
        // route: one row and a route label.
        controller.newIntent(open);
        View goods = ((TabFragmentHost) home.findViewById(R.id.tabhost)).getCurrentDisplayFragment().getView();
        ListView list = goods.findViewById(R.id.uil_goods);
        TestSupport.waitFor(() -> rows(list) == 1);
        assertEquals("水泥", text(list, 0, R.id.tv_goods_name));
        assertEquals("路线：南京市 → 上海市", text(goods, R.id.tv_route));
    }

    @Test
    public void nearbyGoodsAreThoseOfTheLocatedArea() throws Exception {
        TestSupport.login();
        startHome();
        GoodsSourceFragment goods = (GoodsSourceFragment) tab(1);
        // as HomeActivity does on a location fix in 武汉市
        goods.setOnLocationListener(() -> AreaDataManager.getInstance().findAreaCodeByName("武汉市"));
        TabLayout tabs = goods.getView().findViewById(R.id.tab_layout);
        // Selecting tab 1 and then tab 0 makes tab 0 a fresh selection, so the list loads again
        // using the listener's area.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        ListView list = goods.getView().findViewById(R.id.uil_goods);
        TestSupport.waitFor(() -> column(list, R.id.tv_goods_name).equals(Arrays.asList("钢材")));
    }

    @Test
    public void locationFixReachesTheGoodsTabShownLater() throws Exception {
        TestSupport.login();
        TestSupport.giveFix(LocationManager.NETWORK_PROVIDER, 30.59, 114.3);
        startHome();
        // Waits until the fix's latitude is stored as the string "30.59".
        TestSupport.waitFor(() -> "30.59".equals(ParametersConfig.getInstance().getString("gd_latitude", "")));
        Field listener = GoodsSourceFragment.class.getDeclaredField("onLocationListener");
        listener.setAccessible(true);
        assertNotNull(listener.get(tab(1))); // and it loads: the fix has no city here, so no area
    }

    @Test
    public void goodsAreQuotedAndTakenWithAShip() throws Exception {
        TestSupport.login();
        startHome();
        View goods = tab(1).getView();
        ListView list = goods.findViewById(R.id.uil_goods);
        TestSupport.waitFor(() -> rows(list) == 4);
        // The steel row's position is taken once here. It is used again for the take button below,
        // while the price check looks it up afresh.
        int steel = column(list, R.id.tv_goods_name).indexOf("钢材");

        list.getAdapter().getView(steel, null, list).findViewById(R.id.tv_quote).performClick();
        View quote = popup().getContentView();
        quote.findViewById(R.id.tv_submit).performClick();
        // An empty price is refused with a toast, and the popup stays open for the price that
        // follows.
        assertEquals("您还没有输入价格", ShadowToast.getTextOfLatestToast());
        type(quote, R.id.et_price, "50");
        click(quote.findViewById(R.id.tv_submit));
        waitToast("报价成功");
        TestSupport.waitFor(() -> "我的报价 50".equals(text(list, column(list, R.id.tv_goods_name).indexOf("钢材"), R.id.tv_my_price)));

        list.getAdapter().getView(steel, null, list).findViewById(R.id.tv_take).performClick();
        ListView ships = popup().getContentView().findViewById(R.id.lv_ships);
        // The ship popup offers one ship, and its adapter item is the ship name itself.
        assertEquals(1, ships.getAdapter().getCount());
        assertEquals("长江货运001", ships.getAdapter().getItem(0));
        ships.performItemClick(null, 0, 0);
        waitToast("接单成功，请到运单中出船");
        // The taken goods leave the list, going from 4 rows to 3.
        TestSupport.waitFor(() -> rows(list) == 3 && !column(list, R.id.tv_goods_name).contains("钢材"));

        ListView waybills = tab(2).getView().findViewById(R.id.uil_content);
        TestSupport.waitFor(() -> column(waybills, R.id.tv_goods).contains("钢材  1200吨"));
        assertEquals(2, rows(waybills));
        // The taken goods then show as a second waybill, in the waiting state, on the waybill tab.
        assertEquals("待出船", text(waybills, column(waybills, R.id.tv_goods).indexOf("钢材  1200吨"), R.id.tv_status));
    }

    @Test
    public void waybillTabsListByStatusAndDates() throws Exception {
        TestSupport.login();
        startHome();
        View waybill = tab(2).getView();
        ListView list = waybill.findViewById(R.id.uil_content);
        TabLayout tabs = waybill.findViewById(R.id.tab_layout);
        // Status tabs 0 to 2 each list one waybill, and tab 3 lists all four.
        TestSupport.waitFor(() -> listsWaybills(list, "YD202503103001"));
        tabs.getTabAt(1).select();
        TestSupport.waitFor(() -> listsWaybills(list, "YD202503053002"));
        tabs.getTabAt(2).select();
        TestSupport.waitFor(() -> listsWaybills(list, "YD202502203003"));
        tabs.getTabAt(3).select();
        TestSupport.waitFor(() -> rows(list) == 4);

        waybill.findViewById(R.id.iv_screen).performClick();
        View screen = popup().getContentView();
        // A begin date after the end date is refused with a toast. The corrected March range lists
        // 3001 and 3002.
        type(screen, R.id.et_begin_date, "2025-03-31");
        type(screen, R.id.et_end_date, "2025-03-01");
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_begin_date, "2025-03-01");
        type(screen, R.id.et_end_date, "2025-03-31");
        screen.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitFor(() -> listsWaybills(list, "YD202503103001", "YD202503053002"));
    }

    @Test
    public void dispatchMovesAWaitingWaybillOnTheWay() throws Exception {
        TestSupport.login();
        startHome();
        View waybill = tab(2).getView();
        ListView list = waybill.findViewById(R.id.uil_content);
        TestSupport.waitFor(() -> listsWaybills(list, "YD202503103001"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_dispatch).performClick();
        ListView ships = popup().getContentView().findViewById(R.id.lv_ships);
        // The ships in this popup arrive later, so the test waits for the one row before tapping
        // it.
        TestSupport.waitFor(() -> ships.getAdapter().getCount() == 1);
        ships.performItemClick(null, 0, 0);
        waitToast("出船成功");
        // The dispatched waybill leaves status tab 0 and joins tab 1 at row 0, where the dispatch
        // control is gone.
        TestSupport.waitFor(() -> rows(list) == 0);
        ((TabLayout) waybill.findViewById(R.id.tab_layout)).getTabAt(1).select();
        TestSupport.waitFor(() -> listsWaybills(list, "YD202503103001", "YD202503053002"));
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_dispatch).getVisibility());
    }

    @Test
    public void meTabShowsTheDriver() throws Exception {
        TestSupport.login();
        startHome();
        View me = tab(3).getView();
        // The name arrives later, and the phone and check status are read after it.
        TestSupport.waitFor(() -> "李建国".equals(text(me, R.id.tv_name)));
        assertEquals(TestSupport.PHONE, text(me, R.id.tv_phone));
        assertEquals("已认证", text(me, R.id.tv_check_status));
    }

    @Test
    public void loggedOutTabsShowEmptyViewsAndTheWaybillOneOpensLogin() throws Exception {
        // No login here, so each tab shows its logged-out view. Tapping the waybill tab's empty
        // view starts LoginActivity.
        startHome();
        assertEquals("登录后查看我的路线，点击登录", text(tab(0).getView(), R.id.tv_empty));
        assertEquals("登录后查看货源，点击登录", text(tab(1).getView(), R.id.tv_empty));
        assertEquals("未登录，点击登录", text(tab(3).getView(), R.id.tv_name));
        View empty = tab(2).getView().findViewById(R.id.ll_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.performClick();
        started(home, LoginActivity.class);
    }
}
