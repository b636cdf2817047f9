/*
 * Robolectric tests for the ship screens: the list, the adding steps, the detail, the image
 * viewer, deletion and two popups. setUp starts the server and logs in through TestSupport.
 * Robolectric only records a started activity, so each test builds the next screen itself from the
 * intent that nextStarted returns. The ship list's rows are found by name through row(), since
 * positions shift as ships are added or deleted.
 */
package com.rensarel.m.boat.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.TestSupport;
import com.rensarel.m.boat.config.SettingsConfig;
import com.rensarel.m.boat.entity.DictionaryInfo;
import com.rensarel.m.boat.entity.KvBean;
import com.rensarel.m.boat.view.pop.PlateNumerHeadPopup;
import com.rensarel.m.boat.view.pop.TruckInfoSelectPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.rensarel.m.boat.TestSupport.click;
import static com.rensarel.m.boat.TestSupport.clickText;
import static com.rensarel.m.boat.TestSupport.column;
import static com.rensarel.m.boat.TestSupport.nextStarted;
import static com.rensarel.m.boat.TestSupport.pick;
import static com.rensarel.m.boat.TestSupport.png;
import static com.rensarel.m.boat.TestSupport.popup;
import static com.rensarel.m.boat.TestSupport.text;
import static com.rensarel.m.boat.TestSupport.type;
import static com.rensarel.m.boat.TestSupport.waitText;
import static com.rensarel.m.boat.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShipScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
    }

    /** The row of the ship list showing that name (-1 when none), once the list has rows. */
    private static int row(ListView list, String name) {
        // column collects the tv_ship_name text of each row in order, so indexOf gives the row
        // position.
        return column(list, R.id.tv_ship_name).indexOf(name);
    }

    /** Step one filled and all three photos picked; gives the intent of step two. */
    private static Intent stepOne(String name) throws Exception {
        AddBoatActivity add = Robolectric.buildActivity(AddBoatActivity.class).setup().get();
        // Waits until the boat types are saved under KEY_BEAN_BOAT_TYPES before the type chooser
        // is opened.
        TestSupport.waitFor(() -> new SettingsConfig(add).getBean("KEY_BEAN_BOAT_TYPES") != null);
        type(add, R.id.et_boat_name, name);
        click(add.findViewById(R.id.ll_choose_boattype));
        GridView grid = popup().getContentView().findViewById(R.id.gv_truck_type);
        // Position 1 is the second type in the grid. The next assertion pins it to the label
        // expected on the step-one screen.
        grid.performItemClick(null, 1, 1);
        assertEquals("集装箱船", text(add, R.id.tv_boat_type));
        // Each of the three photo views gets its own generated png, and all three are needed
        // before btn_next leads on.
        pick(add, R.id.iv_drivingLicensePhoto, png("cert", null));
        pick(add, R.id.iv_transport_certification_photo, png("check", null));
        pick(add, R.id.iv_person_boat_photo, png("ship", null));
        click(add.findViewById(R.id.btn_next));
        return nextStarted(add, AddTruckSecondActivity.class);
    }

    @Test
    public void addShipInThreeStepsShowsItInTheList() throws Exception {
        // The controller is kept so that newIntent can be delivered to this same screen later. Its
        // list must first show the three ships already there.
        ActivityController<MyTrucksActivity> mine = Robolectric.buildActivity(MyTrucksActivity.class).setup();
        ListView list = mine.get().findViewById(R.id.lv_trucks);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        click(mine.get().findViewById(R.id.btn_add_truck));
        nextStarted(mine.get(), AddBoatActivity.class);

        // The AddBoatActivity that MyTrucksActivity started is only checked. stepOne builds its
        // own step-one screen and returns the intent for step two.
        AddTruckSecondActivity second = Robolectric.buildActivity(AddTruckSecondActivity.class, stepOne("汉江新星")).setup().get();
        click(second.findViewById(R.id.btn_complete));
        AddTruckThirdActivity third = Robolectric.buildActivity(AddTruckThirdActivity.class,
                nextStarted(second, AddTruckThirdActivity.class)).setup().get();
        click(third.findViewById(R.id.btn_back_home));
        // Delivers the intent from step three to the existing list screen. The list view captured
        // above is then expected to show the new ship as a row.
        mine.newIntent(nextStarted(third, MyTrucksActivity.class));
        TestSupport.waitFor(() -> row(list, "汉江新星") >= 0);
        assertEquals("集装箱船", text(list, row(list, "汉江新星"), R.id.tv_ship_type));
        assertEquals("审核中", text(list, row(list, "汉江新星"), R.id.tv_check_flag));
    }

    @Test
    public void stepTwoWithoutShipPhotoIsRefused() throws Exception {
        // Only the name and the type are passed, with no photo. Completing must give the photo
        // toast and start nothing.
        Bundle step1 = new Bundle();
        step1.putString("boatName", "汉江新星");
        step1.putString("boatType", "油船");
        AddTruckSecondActivity second = Robolectric.buildActivity(AddTruckSecondActivity.class,
                new Intent().putExtras(step1)).setup().get();
        click(second.findViewById(R.id.btn_complete));
        assertEquals("请选择人车证照片", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void shipDetailShowsItsPhotoFullSize() throws Exception {
        AddTruckSecondActivity second = Robolectric.buildActivity(AddTruckSecondActivity.class, stepOne("汉江新星")).setup().get();
        click(second.findViewById(R.id.btn_complete));
        nextStarted(second, AddTruckThirdActivity.class);

        MyTrucksActivity mine = Robolectric.buildActivity(MyTrucksActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.lv_trucks);
        TestSupport.waitFor(() -> row(list, "汉江新星") >= 0);
        // Taps the row found by name, because the new ship's position is not fixed.
        list.performItemClick(null, row(list, "汉江新星"), 0);
        TruckDetailActivity detail = Robolectric.buildActivity(TruckDetailActivity.class,
                nextStarted(mine, TruckDetailActivity.class)).setup().get();
        waitText(detail, R.id.tv_plate_num, "汉江新星");
        assertEquals("船舶类型：集装箱船", text(detail, R.id.tv_ship_type));

        click(detail.findViewById(R.id.iv_person_truck_photo));
        Intent see = nextStarted(detail, SeeImageViewActivity.class);
        // The first path handed to the viewer must contain "/files/".
        assertTrue(see.getStringArrayListExtra("data").get(0).contains("/files/"));
        SeeImageViewActivity viewer = Robolectric.buildActivity(SeeImageViewActivity.class, see).setup().get();
        // The pager is the second child of layout_all.
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(R.id.layout_all)).getChildAt(1);
        // Passes once the pager holds exactly one page and that page shows a bitmap.
        TestSupport.waitFor(() -> pager.getChildCount() == 1
                && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void deleteShipAfterConfirmAndRefuseShipWithOpenWaybill() throws Exception {
        MyTrucksActivity mine = Robolectric.buildActivity(MyTrucksActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.lv_trucks);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);

        // Deleting 皖芜拖12 leaves 2 rows and no row with its name.
        delete(list, row(list, "皖芜拖12"));
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(-1, row(list, "皖芜拖12"));

        // The delete of 长江货运001 is confirmed the same way but refused with a toast, and the row
        // stays.
        delete(list, row(list, "长江货运001"));
        waitToast("删除失败：该船舶有未完成的运单，不能删除");
        assertTrue(row(list, "长江货运001") >= 0);
    }

    @Test
    public void typePopupGivenTypesReportsTheTappedOne() {
        // Builds the popup on the application context without any screen. It is fed three KvBeans
        // whose value is "v" plus the text.
        TruckInfoSelectPopup popup = new TruckInfoSelectPopup(RuntimeEnvironment.getApplication(), TruckInfoSelectPopup.TYPE_TRUCK_TYPE);
        List<KvBean> types = new ArrayList<>();
        for (String name : new String[]{"散货船", "集装箱船", "油船"}) {
            KvBean type = new KvBean();
            type.text = name;
            type.value = "v" + name;
            types.add(type);
        }
        popup.refreshTypes(types);
        // A one-slot array lets the lambda store the selected item.
        DictionaryInfo[] got = new DictionaryInfo[1];
        popup.setOnItemSelectListener(item -> got[0] = item);
        ((GridView) popup.getContentView().findViewById(R.id.gv_truck_type)).performItemClick(null, 2, 2);
        // Position 2 is the third bean, so the display is its text and the value is "v油船".
        assertEquals("油船", got[0].getDisplay());
        assertEquals("v油船", got[0].getValue());
    }

    @Test
    public void plateHeadPopupLetsItsClosedScreenGo() throws Exception {
        // A plain Activity with no layout of its own is passed to PlateNumerHeadPopup.getInstance.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        PlateNumerHeadPopup.getInstance(screen.get());
        WeakReference<Activity> closed = new WeakReference<>(screen.get());
        screen.pause().stop().destroy();
        // The controller also holds the activity, so it is nulled as well. Otherwise the weak
        // reference could never clear.
        screen = null;
        // Runs GC at most 50 times with 20 ms sleeps, about one second in all. The test passes
        // only if nothing still holds the destroyed activity strongly.
        for (int i = 0; i < 50 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(closed.get());
    }

    /**
     * Long-clicks the row so its delete control appears, then renders that row's view again to
     * reach tv_delete. After checking the control is visible, it taps it and confirms through the
     * dialog button labelled 确定.
     */
    private static void delete(ListView list, int position) throws Exception {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        View delete = list.getAdapter().getView(position, null, list).findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        clickText("确定");
    }
}
