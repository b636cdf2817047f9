/*
 * Robolectric tests of real-name authentication and bank-card binding against the test server,
 * each starting with the server running and the seeded crew member logged in. Photos are fed
 * through TestSupport.pick with PNGs from png, whose second argument is the recognition JSON, or
 * null for a photo that yields nothing. Results are checked first on screen and then on the server
 * side, through driverInfo and cards, which query UserBizManager, and through serverState.
 */
package com.rensarel.m.boat.view.activity;

import android.app.Dialog;
import android.widget.ListView;

import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.R;
import com.rensarel.m.boat.TestSupport;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.entity.BankCardResponse;
import com.rensarel.m.boat.entity.DriverInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.rensarel.m.boat.TestSupport.click;
import static com.rensarel.m.boat.TestSupport.clickText;
import static com.rensarel.m.boat.TestSupport.findText;
import static com.rensarel.m.boat.TestSupport.items;
import static com.rensarel.m.boat.TestSupport.pick;
import static com.rensarel.m.boat.TestSupport.png;
import static com.rensarel.m.boat.TestSupport.popup;
import static com.rensarel.m.boat.TestSupport.text;
import static com.rensarel.m.boat.TestSupport.type;
import static com.rensarel.m.boat.TestSupport.waitText;
import static com.rensarel.m.boat.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuthAndBankTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
    }

    /** The driver info as the server has it, through the app's manager. */
    private static DriverInfo driverInfo() throws Exception {
        // The listener is registered before the request so the reply is caught; the event found
        // under t, 999 and 200 carries the DriverInfo as its object.
        TestSupport.Events events = new TestSupport.Events();
        EventBus.getDefault().register(events);
        UserBizManager.getInstance().httpGetDriverInfo(DriverApplication.appContext, "t");
        TestSupport.waitFor(() -> events.find("t", 999, 200) != null);
        EventBus.getDefault().unregister(events);
        return (DriverInfo) events.find("t", 999, 200).object;
    }

    /** The crew member's bank cards, through the app's paged query. */
    private static List<BankCardResponse> cards() throws Exception {
        // allRows collects the rows that queryBankCards returns for the crew member.
        return TestSupport.allRows(UserBizManager.getInstance()::queryBankCards);
    }

    /** The auth screen of a crew member not yet authenticated (the seeded one is approved already). */
    private static RealNameAuthFirstActivity authScreen() throws Exception {
        // Setting an empty DriverInfo makes the screen start from an unauthenticated member;
        // waiting for the seeded name shows that the screen has loaded.
        UserBizManager.getInstance().setDriverInfo(new DriverInfo());
        RealNameAuthFirstActivity auth = Robolectric.buildActivity(RealNameAuthFirstActivity.class).setup().get();
        waitText(auth, R.id.et_persion_name, "李建国");
        return auth;
    }

    @Test
    public void realNameAuthFillsFromFrontPhotoAndPutsDriverUnderReview() throws Exception {
        RealNameAuthFirstActivity auth = authScreen();
        // The recognised fields of the front photo must fill the name and ID number fields.
        pick(auth, R.id.iv_idcard_front, png("front", "{\"realname\":\"王海\",\"id_card_no\":\"42010219900307451X\","
                + "\"sex\":\"男\",\"address\":\"武汉市\",\"birth_date\":\"19900307\"}"));
        waitText(auth, R.id.et_persion_name, "王海");
        assertEquals("42010219900307451X", text(auth, R.id.et_idcard_num));
        pick(auth, R.id.iv_idcard_back, png("back", null));
        // Commit opens a confirmation dialog, and its submit button sends the data.
        click(auth.findViewById(R.id.btn_commit));
        clickText("提交");
        TestSupport.waitFor(auth::isFinishing);
        assertEquals("已经提交审核，请等待审核通知", ShadowToast.getTextOfLatestToast());

        DriverInfo info = driverInfo();
        // check_flag must be 1 after submission; in the refusal test, where nothing is sent, it
        // stays 2.
        assertEquals(1, info.check_flag);
        assertEquals("王海", info.realname);
        List<com.alibaba.fastjson.JSONObject> crews = TestSupport.serverState("crews");
        assertEquals("19900307", crews.get(0).getString("birth_date"));
        // Both photos must be stored as server file paths that contain /files/.
        assertTrue(info.id_card_no_pt_front.contains("/files/") && info.id_card_no_pt_back.contains("/files/"));
    }

    @Test
    public void realNameRefusesUnrecognisedPhotoAndShortIdNumber() throws Exception {
        RealNameAuthFirstActivity auth = authScreen();
        pick(auth, R.id.iv_idcard_front, png("front", null));
        waitToast("未能识别身份证信息，请重新拍摄身份证正面");
        pick(auth, R.id.iv_idcard_back, png("back", null));
        // The number has 17 digits, one fewer than the 18 characters of the ID number above, so
        // commit must show a toast and open no new dialog.
        type(auth, R.id.et_idcard_num, "42010219850615301");
        Dialog before = ShadowDialog.getLatestDialog();
        click(auth.findViewById(R.id.btn_commit));
        assertEquals("身份认证号码输入不正确！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        // check_flag staying at 2 shows that nothing reached the server.
        assertEquals(2, driverInfo().check_flag);
    }

    @Test
    public void realNameWithNoCachedInfoFetchesItAndSubmitAsksForPhotos() throws Exception {
        // With no cached info the screen must fetch it and fill the name; with the info cleared
        // again, commit must ask for the front photo first.
        UserBizManager.getInstance().clearDriverInfo();
        RealNameAuthFirstActivity auth = Robolectric.buildActivity(RealNameAuthFirstActivity.class).setup().get();
        waitText(auth, R.id.et_persion_name, "李建国");
        UserBizManager.getInstance().clearDriverInfo(); // as a failed fetch leaves it
        click(auth.findViewById(R.id.btn_commit));
        assertEquals("请选择的你的身份证正面照！", ShadowToast.getTextOfLatestToast());
    }

    /** Chooses the bank from the server's list in the popup. */
    private static AddBankCardActivity bankScreen(String bank) throws Exception {
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        // The popup exists only once the server's bank list has arrived.
        TestSupport.waitFor(() -> add.getBanksPopwindow() != null);
        click(add.findViewById(R.id.ll_choose_bank_type));
        ListView names = popup().getContentView().findViewById(R.id.lv_bank_names);
        // The item is clicked at its position in the adapter, which is looked up by bank name.
        int i = Arrays.asList(items(names.getAdapter())).indexOf(bank);
        names.performItemClick(null, i, i);
        assertEquals(bank, text(add, R.id.tv_bankname_str));
        return add;
    }

    @Test
    public void addBankCardRecognisedFromPhoto() throws Exception {
        AddBankCardActivity add = bankScreen("招商银行");
        pick(add, R.id.iv_ai_scan, png("card", "{\"bank_card_number\":\"6225 8801 2345 6789\","
                + "\"bank_card_type\":\"借记卡\",\"bank_name\":\"招商银行\",\"valid_date\":\"12/30\"}"));
        // The recognised number arrives with spaces; after the popup's confirm button it must be
        // entered without them.
        TestSupport.waitFor(() -> popup().isShowing() && popup().getContentView().findViewById(R.id.btn_bankcard_confirm) != null);
        click(popup().getContentView().findViewById(R.id.btn_bankcard_confirm));
        assertEquals("6225880123456789", text(add, R.id.et_card_num));

        // Saving shows a confirmation dialog and then a success dialog, and confirming that one
        // must finish the screen.
        click(add.findViewById(R.id.btn_save));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickText("确认");
        TestSupport.waitFor(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "银行卡已经绑定成功！") != null);
        clickText("确定");
        assertTrue(add.isFinishing());

        // The bound card is found by its number; a missing card leaves null, and the asserts below
        // fail on it.
        BankCardResponse card = null;
        for (BankCardResponse c : cards()) {
            if ("6225880123456789".equals(c.account_no)) {
                card = c;
            }
        }
        assertEquals("招商银行", card.bank_type);
        assertEquals("李建国", card.owner_name);
    }

    @Test
    public void bankCardRefusesUnrecognisedPhotoAndShortNumber() throws Exception {
        AddBankCardActivity add = bankScreen("中国银行");
        pick(add, R.id.iv_ai_scan, png("card", null));
        waitToast("未能识别银行卡，请重新拍摄");
        // A 14-digit number must be refused before any request, so the server still lists just one
        // card.
        type(add, R.id.et_card_num, "62258801234567");
        click(add.findViewById(R.id.btn_save));
        assertEquals("请填写正确的银行卡账号", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cards().size());
    }
}
