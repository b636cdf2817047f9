/*
 * Robolectric tests for the waybill screens: the waybill tab of HomeActivity, search, the detail,
 * signing and incident reports. setUp starts the server, grants location, logs in and keeps a
 * controller for HomeActivity, so tests can drive its lifecycle and deliver new intents.
 * waybills() switches to tab 2, picks a status tab and waits for the expected numbers. detail()
 * builds on it to open waybill 3002. Child screens are built from the recorded intents, and their
 * result codes are handed back to the detail with receiveResult.
 */
package com.rensarel.m.boat.view.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rensarel.m.boat.R;
import com.rensarel.m.boat.TestSupport;
import com.rensarel.m.boat.entity.LocationEntity;
import com.rensarel.m.boat.location.BaiduLocation;
import com.rensarel.m.boat.location.CommonLocationListener;
import com.rensarel.m.boat.view.widget.TabFragmentHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.FutureTask;

import static com.rensarel.m.boat.TestSupport.click;
import static com.rensarel.m.boat.TestSupport.listsWaybills;
import static com.rensarel.m.boat.TestSupport.pick;
import static com.rensarel.m.boat.TestSupport.png;
import static com.rensarel.m.boat.TestSupport.rows;
import static com.rensarel.m.boat.TestSupport.started;
import static com.rensarel.m.boat.TestSupport.text;
import static com.rensarel.m.boat.TestSupport.type;
import static com.rensarel.m.boat.TestSupport.waitText;
import static com.rensarel.m.boat.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WaybillScreensTest {
    /**
     * Kept as a controller, not just an activity, for pause, stop, newIntent and restart in the
     * search test.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.grantLocation();
        TestSupport.login();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** The waybill tab with its status tab `status` selected, once it lists `numbers`. */
    private ListView waybills(int status, String... numbers) throws Exception {
        TabFragmentHost host = home.get().findViewById(R.id.tabhost);
        host.setCurrentTab(2);
        View tab = host.getCurrentDisplayFragment().getView();
        ListView list = tab.findViewById(R.id.uil_content);
        // Waits for the first load of the tab before switching status. The second wait then sees
        // the list for the chosen status.
        TestSupport.waitFor(() -> rows(list) > 0);
        ((TabLayout) tab.findViewById(R.id.tab_layout)).getTabAt(status).select();
        TestSupport.waitFor(() -> listsWaybills(list, numbers));
        return list;
    }

    /** The detail of 3002 (运输中), opened by tapping it in the waybill tab. */
    private WaybillDetailActivity detail() throws Exception {
        // Status tab 1 lists only YD202503053002, so row 0 is that waybill. The detail must be
        // opened with extra_id "3002".
        ListView list = waybills(1, "YD202503053002");
        list.performItemClick(null, 0, 0);
        Intent open = started(home.get(), WaybillDetailActivity.class);
        assertEquals("3002", open.getStringExtra("extra_id"));
        WaybillDetailActivity detail = Robolectric.buildActivity(WaybillDetailActivity.class, open).setup().get();
        waitText(detail, R.id.tv_order_no, "运单号：YD202503053002");
        return detail;
    }

    @Test
    public void searchShowsOnlyTheWaybillOfThatNumber() throws Exception {
        // Status tab 3 lists all four waybills in the order given.
        ListView list = waybills(3, "YD202503103001", "YD202503053002", "YD202502253004", "YD202502203003");
        click(((View) list.getParent()).getRootView().findViewById(R.id.iv_searcn));
        SearchWaybillActivity search = Robolectric.buildActivity(SearchWaybillActivity.class,
                started(home.get(), SearchWaybillActivity.class)).setup().get();
        // An empty number gives a toast and no search.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入运单编号", ShadowToast.getTextOfLatestToast());
        type(search, R.id.et_waybill_no, "YD202503053002");
        search.findViewById(R.id.tv_search).performClick();
        Intent back = started(search, HomeActivity.class);
        // the search screen covered HomeActivity (stopped), which gets the number as it comes back
        home.pause().stop();
        home.newIntent(back);
        home.restart().resume();
        // The list view captured before the search must end up showing only the searched number.
        TestSupport.waitFor(() -> listsWaybills(list, "YD202503053002"));
    }

    @Test
    public void detailShowsTheWaybillAndItsIncidents() throws Exception {
        WaybillDetailActivity detail = detail();
        assertEquals("运输中", text(detail, R.id.tv_status));
        assertEquals("船舶：长江货运001", text(detail, R.id.tv_ship));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_actions).getVisibility());
        LinearLayout events = detail.findViewById(R.id.ll_events);
        // The first child of ll_events is a TextView ending with the recorded incident text.
        assertTrue(((TextView) events.getChildAt(0)).getText().toString().endsWith("天气原因：大雾封航，在岳阳锚地等待"));
    }

    @Test
    public void signingNeedsPhotosAndCompletesTheWaybill() throws Exception {
        // The GPS fix is given before any screen is built.
        TestSupport.giveFix(LocationManager.GPS_PROVIDER, 31.23, 121.47);
        WaybillDetailActivity detail = detail();
        detail.findViewById(R.id.tv_sign).performClick();
        Intent signIntent = started(detail, SigninfoActivity.class);
        SigninfoActivity sign = Robolectric.buildActivity(SigninfoActivity.class, signIntent).setup().get();
        type(sign, R.id.et_sign_weight, "800");
        click(sign.findViewById(R.id.btn_sign));
        // A weight alone is refused, because no receipt photo has been chosen yet.
        assertEquals("请选择回单照片后再提交", ShadowToast.getTextOfLatestToast());

        click(sign.findViewById(R.id.iv_uploadimage));
        // The picker intent is captured so that a result can be answered to it. The answer carries
        // a ClipData holding two file URIs, a two-photo pick.
        Intent picker = Shadows.shadowOf(sign).getNextStartedActivity();
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(png("r1", null)));
        clip.addItem(new ClipData.Item(Uri.fromFile(png("r2", null))));
        picked.setClipData(clip);
        Shadows.shadowOf(sign).receiveResult(picker, Activity.RESULT_OK, picked);
        click(sign.findViewById(R.id.btn_sign));
        waitToast("签收成功");
        assertTrue(sign.isFinishing());
        // Passes the sign screen's result code to the detail as the result of signIntent. The
        // detail is then expected to show the completed status.
        Shadows.shadowOf(detail).receiveResult(signIntent, Shadows.shadowOf(sign).getResultCode(), null);
        waitText(detail, R.id.tv_status, "已完成");
        // Afterwards, status tab 2 lists 3002 ahead of 3003.
        waybills(2, "YD202503053002", "YD202502203003");
    }

    @Test
    public void incidentWithAPhotoShowsInTheDetail() throws Exception {
        WaybillDetailActivity detail = detail();
        detail.findViewById(R.id.tv_abnormal).performClick();
        Intent report = started(detail, AbnormalOnTheWayActivity.class);
        AbnormalOnTheWayActivity abnormal = Robolectric.buildActivity(AbnormalOnTheWayActivity.class, report).setup().get();
        // Chooses label 2 before the content and a single photo are entered.
        click(abnormal.findViewById(R.id.tv_extremely2));
        type(abnormal, R.id.et_content, "主机故障，靠泊抢修");
        pick(abnormal, R.id.ll_no_picture, png("a", null));
        click(abnormal.findViewById(R.id.btn_commit));
        waitToast("上报成功！");
        assertTrue(abnormal.isFinishing());
        Shadows.shadowOf(detail).receiveResult(report, Shadows.shadowOf(abnormal).getResultCode(), null);
        LinearLayout events = detail.findViewById(R.id.ll_events);
        // The detail then holds four event children. Child 2 must end with label 2's text, "：",
        // then the content. Child 3 is a layout holding the one photo.
        TestSupport.waitFor(() -> events.getChildCount() == 4);
        String shown = ((TextView) events.getChildAt(2)).getText().toString();
        assertTrue(shown, shown.endsWith(text(abnormal, R.id.tv_extremely2) + "：主机故障，靠泊抢修"));
        assertEquals(1, ((LinearLayout) events.getChildAt(3)).getChildCount());
    }

    @Test
    public void incidentGoesUnderTheLabelShownAndLocationFailsFromAnyThread() throws Exception {
        AbnormalOnTheWayActivity abnormal = Robolectric.buildActivity(AbnormalOnTheWayActivity.class,
                new Intent().putExtra("sendTruckId", "3002")).setup().get();
        // Reads the private client and its listener by reflection, so the test can call the
        // location callbacks directly.
        Field client = AbnormalOnTheWayActivity.class.getDeclaredField("mLocationClient");
        Field listener = BaiduLocation.class.getDeclaredField("commonLocationListener");
        client.setAccessible(true);
        listener.setAccessible(true);
        CommonLocationListener location = (CommonLocationListener) listener.get(client.get(abnormal));
        LocationEntity fix = new LocationEntity();
        fix.address = "岳阳锚地";
        location.onLocationSuccess(fix);
        // Runs the main-thread work queued by the success callback, so the address is shown.
        TestSupport.idle();
        // the SDK may report from its own thread
        FutureTask<Void> failure = new FutureTask<>(() -> location.onLocationFailure(-99, "无法定位"), null);
        new Thread(failure).start();
        // get() waits for the callback on the other thread to return, and rethrows anything it
        // threw.
        failure.get();
        assertEquals("岳阳锚地", text(abnormal, R.id.tv_location)); // not touched off the main thread
        // The failure text arrives only through main-thread work, which waitText lets run.
        waitText(abnormal, R.id.tv_location, "定位失败");

        // label 1 is shown selected from the start
        type(abnormal, R.id.et_content, "大风停航");
        // No label is tapped, so the last incident the server recorded must carry label 1's text
        // as its title.
        click(abnormal.findViewById(R.id.btn_commit));
        waitToast("上报成功！");
        List<JSONObject> incidents = TestSupport.serverState("incidents");
        assertEquals(text(abnormal, R.id.tv_extremely1), incidents.get(incidents.size() - 1).getString("title"));
    }
}
