package com.rensarel.m.boat.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.TestSupport;
import com.rensarel.m.boat.view.fragment.TabsTest;
import com.rensarel.m.boat.view.widget.TabFragmentHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WaybillScreensTest {
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TabsTest.login();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** The waybill tab with its status tab `status` selected, once it lists `numbers`. */
    private ListView waybills(int status, String... numbers) throws Exception {
        TabFragmentHost host = home.get().findViewById(R.id.tabhost);
        host.setCurrentTab(2);
        View tab = host.getCurrentDisplayFragment().getView();
        ListView list = tab.findViewById(R.id.uil_content);
        TestSupport.waitFor(() -> TabsTest.rows(list) > 0);
        ((TabLayout) tab.findViewById(R.id.tab_layout)).getTabAt(status).select();
        TestSupport.waitFor(() -> TabsTest.column(list, R.id.tv_waybill_no).equals(TabsTest.no(numbers)));
        return list;
    }

    private static Uri png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    /** The detail of 3002 (运输中), opened by tapping it in the waybill tab. */
    private WaybillDetailActivity detail() throws Exception {
        ListView list = waybills(1, "YD202503053002");
        list.performItemClick(null, 0, 0);
        Intent open = TabsTest.started(home.get(), WaybillDetailActivity.class);
        assertEquals("3002", open.getStringExtra("extra_id"));
        WaybillDetailActivity detail = Robolectric.buildActivity(WaybillDetailActivity.class, open).setup().get();
        TestSupport.waitFor(() -> "运单号：YD202503053002".contentEquals(((TextView) detail.findViewById(R.id.tv_order_no)).getText()));
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void searchShowsOnlyTheWaybillOfThatNumber() throws Exception {
        ListView list = waybills(3, "YD202503103001", "YD202503053002", "YD202502253004", "YD202502203003");
        TabsTest.tap(((View) list.getParent()).getRootView().findViewById(R.id.iv_searcn));
        SearchWaybillActivity search = Robolectric.buildActivity(SearchWaybillActivity.class,
                TabsTest.started(home.get(), SearchWaybillActivity.class)).setup().get();
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入运单编号", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_waybill_no)).setText("YD202503053002");
        search.findViewById(R.id.tv_search).performClick();
        Intent back = TabsTest.started(search, HomeActivity.class);
        // the search screen covered HomeActivity (stopped), which gets the number as it comes back
        home.pause().stop();
        home.newIntent(back);
        home.restart().resume();
        TestSupport.waitFor(() -> TabsTest.column(list, R.id.tv_waybill_no).equals(TabsTest.no("YD202503053002")));
    }

    @Test
    public void detailShowsTheWaybillAndItsIncidents() throws Exception {
        WaybillDetailActivity detail = detail();
        assertEquals("运输中", text(detail, R.id.tv_status));
        assertEquals("船舶：长江货运001", text(detail, R.id.tv_ship));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_actions).getVisibility());
        LinearLayout events = detail.findViewById(R.id.ll_events);
        assertTrue(((TextView) events.getChildAt(0)).getText().toString().endsWith("天气原因：大雾封航，在岳阳锚地等待"));
    }

    @Test
    public void signingNeedsPhotosAndCompletesTheWaybill() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        WaybillDetailActivity detail = detail();
        detail.findViewById(R.id.tv_sign).performClick();
        Intent signIntent = TabsTest.started(detail, SigninfoActivity.class);
        SigninfoActivity sign = Robolectric.buildActivity(SigninfoActivity.class, signIntent).setup().get();
        ((EditText) sign.findViewById(R.id.et_sign_weight)).setText("800");
        TabsTest.tap(sign.findViewById(R.id.btn_sign));
        assertEquals("请选择回单照片后再提交", ShadowToast.getTextOfLatestToast());

        TabsTest.tap(sign.findViewById(R.id.iv_uploadimage));
        Intent picker = Shadows.shadowOf(sign).getNextStartedActivity();
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", png("r1.png"));
        clip.addItem(new ClipData.Item(png("r2.png")));
        picked.setClipData(clip);
        Shadows.shadowOf(sign).receiveResult(picker, Activity.RESULT_OK, picked);
        TabsTest.tap(sign.findViewById(R.id.btn_sign));
        TabsTest.toast("签收成功");
        assertTrue(sign.isFinishing());
        Shadows.shadowOf(detail).receiveResult(signIntent, Shadows.shadowOf(sign).getResultCode(), null);
        TestSupport.waitFor(() -> "已完成".equals(text(detail, R.id.tv_status)));
        waybills(2, "YD202503053002", "YD202502203003");
    }

    @Test
    public void incidentWithAPhotoShowsInTheDetail() throws Exception {
        WaybillDetailActivity detail = detail();
        detail.findViewById(R.id.tv_abnormal).performClick();
        Intent report = TabsTest.started(detail, AbnormalOnTheWayActivity.class);
        AbnormalOnTheWayActivity abnormal = Robolectric.buildActivity(AbnormalOnTheWayActivity.class, report).setup().get();
        TabsTest.tap(abnormal.findViewById(R.id.tv_extremely2));
        ((EditText) abnormal.findViewById(R.id.et_content)).setText("主机故障，靠泊抢修");
        TabsTest.tap(abnormal.findViewById(R.id.ll_no_picture));
        Intent picker = Shadows.shadowOf(abnormal).getNextStartedActivity();
        Shadows.shadowOf(abnormal).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(png("a.png")));
        TabsTest.tap(abnormal.findViewById(R.id.btn_commit));
        TabsTest.toast("上报成功！");
        assertTrue(abnormal.isFinishing());
        Shadows.shadowOf(detail).receiveResult(report, Shadows.shadowOf(abnormal).getResultCode(), null);
        LinearLayout events = detail.findViewById(R.id.ll_events);
        TestSupport.waitFor(() -> events.getChildCount() == 4);
        String shown = ((TextView) events.getChildAt(2)).getText().toString();
        assertTrue(shown, shown.endsWith(text(abnormal, R.id.tv_extremely2) + "：主机故障，靠泊抢修"));
        assertEquals(1, ((LinearLayout) events.getChildAt(3)).getChildCount());
    }
}
