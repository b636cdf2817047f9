package com.rensarel.m.boat.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.R;
import com.rensarel.m.boat.TestSupport;
import com.rensarel.m.boat.biz.AreaDataManager;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.entity.Route;
import com.rensarel.m.boat.view.activity.HomeActivity;
import com.rensarel.m.boat.view.activity.LoginActivity;
import com.rensarel.m.boat.view.widget.TabFragmentHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * TestSupport.login() without its event subscriber, which EventBus cannot call (the anonymous class
     * is not public): waits for the areas of the remote config instead.
     */
    public static void login() throws Exception {
        UserBizManager.getInstance().idCardLogin(DriverApplication.appContext, "test", TestSupport.ID_CARD, TestSupport.PASSWORD);
        TestSupport.waitFor(() -> UserBizManager.getInstance().getMLoginUser() != null);
        UserBizManager.getInstance().httpLoadRemoteConfig(DriverApplication.appContext, "test");
        TestSupport.waitFor(() -> AreaDataManager.getInstance().findAreaCodeByName("南京市") != null);
    }

    private void startHome() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    private Fragment tab(int index) {
        TabFragmentHost host = home.findViewById(R.id.tabhost);
        host.setCurrentTab(index);
        return host.getCurrentDisplayFragment();
    }

    public static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    public static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            out.add(text(list, i, id));
        }
        return out;
    }

    public static void toast(String text) throws Exception {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A click after the main looper ran, as ButterKnife's clicks are re-enabled by a post. */
    public static void tap(View view) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The next activity `from` started of class cls (others, such as permission requests, skipped). */
    public static Intent started(Activity from, Class<?> cls) {
        Intent next;
        while ((next = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + cls);
    }

    @Test
    public void routesAreAddedDeletedAndOpenTheirGoods() throws Exception {
        login();
        startHome();
        View main = tab(0).getView();
        ListView routes = main.findViewById(R.id.uil_routes);
        TestSupport.waitFor(() -> rows(routes) == 2);

        ((EditText) main.findViewById(R.id.et_start_area)).setText("火星");
        ((EditText) main.findViewById(R.id.et_end_area)).setText("武汉市");
        main.findViewById(R.id.tv_add_route).performClick();
        toast("没有找到该地区：火星");
        ((EditText) main.findViewById(R.id.et_start_area)).setText("南京市");
        main.findViewById(R.id.tv_add_route).performClick();
        TestSupport.waitFor(() -> rows(routes) == 3);
        assertTrue(column(routes, R.id.tv_route).contains("南京市 → 武汉市"));

        int row = column(routes, R.id.tv_route).indexOf("南京市 → 武汉市");
        routes.getAdapter().getView(row, null, routes).findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> rows(routes) == 2);
        assertEquals(-1, column(routes, R.id.tv_route).indexOf("南京市 → 武汉市"));

        // tapping a route opens the goods tab on that route
        int nanjing = column(routes, R.id.tv_route).indexOf("南京市 → 上海市");
        routes.performItemClick(null, nanjing, 0);
        Intent open = started(home, HomeActivity.class);
        assertEquals(1, open.getIntExtra("INDEX", -1));
        assertEquals("320100", ((Route) open.getSerializableExtra("data")).start_area_code);
        controller.newIntent(open);
        View goods = ((TabFragmentHost) home.findViewById(R.id.tabhost)).getCurrentDisplayFragment().getView();
        ListView list = goods.findViewById(R.id.uil_goods);
        TestSupport.waitFor(() -> rows(list) == 1);
        assertEquals("水泥", text(list, 0, R.id.tv_goods_name));
        assertEquals("路线：南京市 → 上海市", ((TextView) goods.findViewById(R.id.tv_route)).getText().toString());
    }

    @Test
    public void nearbyGoodsAreThoseOfTheLocatedArea() throws Exception {
        login();
        startHome();
        GoodsSourceFragment goods = (GoodsSourceFragment) tab(1);
        // as HomeActivity does on a location fix in 武汉市
        goods.setOnLocationListener(() -> AreaDataManager.getInstance().findAreaCodeByName("武汉市"));
        TabLayout tabs = goods.getView().findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        ListView list = goods.getView().findViewById(R.id.uil_goods);
        TestSupport.waitFor(() -> column(list, R.id.tv_goods_name).equals(Arrays.asList("钢材")));
    }

    @Test
    public void goodsAreQuotedAndTakenWithAShip() throws Exception {
        login();
        startHome();
        View goods = tab(1).getView();
        ListView list = goods.findViewById(R.id.uil_goods);
        TestSupport.waitFor(() -> rows(list) == 4);
        int steel = column(list, R.id.tv_goods_name).indexOf("钢材");

        list.getAdapter().getView(steel, null, list).findViewById(R.id.tv_quote).performClick();
        View quote = popup().getContentView();
        quote.findViewById(R.id.tv_submit).performClick();
        assertEquals("您还没有输入价格", ShadowToast.getTextOfLatestToast());
        ((EditText) quote.findViewById(R.id.et_price)).setText("50");
        tap(quote.findViewById(R.id.tv_submit));
        toast("报价成功");
        TestSupport.waitFor(() -> "我的报价 50".equals(text(list, column(list, R.id.tv_goods_name).indexOf("钢材"), R.id.tv_my_price)));

        list.getAdapter().getView(steel, null, list).findViewById(R.id.tv_take).performClick();
        ListView ships = popup().getContentView().findViewById(R.id.lv_ships);
        assertEquals(1, ships.getAdapter().getCount());
        assertEquals("长江货运001", ships.getAdapter().getItem(0));
        ships.performItemClick(null, 0, 0);
        toast("接单成功，请到运单中出船");
        TestSupport.waitFor(() -> rows(list) == 3 && !column(list, R.id.tv_goods_name).contains("钢材"));

        ListView waybills = tab(2).getView().findViewById(R.id.uil_content);
        TestSupport.waitFor(() -> column(waybills, R.id.tv_goods).contains("钢材  1200吨"));
        assertEquals(2, rows(waybills));
        assertEquals("待出船", text(waybills, column(waybills, R.id.tv_goods).indexOf("钢材  1200吨"), R.id.tv_status));
    }

    private static List<String> numbers(ListView list) {
        return column(list, R.id.tv_waybill_no);
    }

    public static List<String> no(String... ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids) {
            out.add("运单号：" + id);
        }
        return out;
    }

    @Test
    public void waybillTabsListByStatusAndDates() throws Exception {
        login();
        startHome();
        View waybill = tab(2).getView();
        ListView list = waybill.findViewById(R.id.uil_content);
        TabLayout tabs = waybill.findViewById(R.id.tab_layout);
        TestSupport.waitFor(() -> numbers(list).equals(no("YD202503103001")));
        tabs.getTabAt(1).select();
        TestSupport.waitFor(() -> numbers(list).equals(no("YD202503053002")));
        tabs.getTabAt(2).select();
        TestSupport.waitFor(() -> numbers(list).equals(no("YD202502203003")));
        tabs.getTabAt(3).select();
        TestSupport.waitFor(() -> rows(list) == 4);

        waybill.findViewById(R.id.iv_screen).performClick();
        View screen = popup().getContentView();
        ((EditText) screen.findViewById(R.id.et_begin_date)).setText("2025-03-31");
        ((EditText) screen.findViewById(R.id.et_end_date)).setText("2025-03-01");
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_begin_date)).setText("2025-03-01");
        ((EditText) screen.findViewById(R.id.et_end_date)).setText("2025-03-31");
        screen.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitFor(() -> numbers(list).equals(no("YD202503103001", "YD202503053002")));
    }

    @Test
    public void dispatchMovesAWaitingWaybillOnTheWay() throws Exception {
        login();
        startHome();
        View waybill = tab(2).getView();
        ListView list = waybill.findViewById(R.id.uil_content);
        TestSupport.waitFor(() -> numbers(list).equals(no("YD202503103001")));
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_dispatch).performClick();
        ListView ships = popup().getContentView().findViewById(R.id.lv_ships);
        TestSupport.waitFor(() -> ships.getAdapter().getCount() == 1);
        ships.performItemClick(null, 0, 0);
        toast("出船成功");
        TestSupport.waitFor(() -> rows(list) == 0);
        ((TabLayout) waybill.findViewById(R.id.tab_layout)).getTabAt(1).select();
        TestSupport.waitFor(() -> numbers(list).equals(no("YD202503103001", "YD202503053002")));
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_dispatch).getVisibility());
    }

    @Test
    public void meTabShowsTheDriver() throws Exception {
        login();
        startHome();
        View me = tab(3).getView();
        TestSupport.waitFor(() -> "李建国".contentEquals(((TextView) me.findViewById(R.id.tv_name)).getText()));
        assertEquals(TestSupport.PHONE, ((TextView) me.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("已认证", ((TextView) me.findViewById(R.id.tv_check_status)).getText().toString());
    }

    @Test
    public void loggedOutTabsShowEmptyViewsAndTheWaybillOneOpensLogin() throws Exception {
        startHome();
        assertEquals("登录后查看我的路线，点击登录", ((TextView) tab(0).getView().findViewById(R.id.tv_empty)).getText().toString());
        assertEquals("登录后查看货源，点击登录", ((TextView) tab(1).getView().findViewById(R.id.tv_empty)).getText().toString());
        assertEquals("未登录，点击登录", ((TextView) tab(3).getView().findViewById(R.id.tv_name)).getText().toString());
        View empty = tab(2).getView().findViewById(R.id.ll_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.performClick();
        started(home, LoginActivity.class);
    }
}
