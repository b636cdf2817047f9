package com.rensarel.m.boat.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.R;
import com.rensarel.m.boat.TestSupport;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.entity.BankCardResponse;
import com.rensarel.m.boat.entity.DriverInfo;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.view.uilistview.Pagin;
import com.wyt.app.lib.view.uilistview.UILoadListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuthAndBankTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        login();
    }

    /** Collects the app's events (EventBus invokes methods of public classes only). */
    public static class Events {
        final List<MessageEvent> got = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            got.add(e);
        }

        MessageEvent find(String aid, int type, int what) {
            for (MessageEvent e : got) {
                if (e.isValid(aid) && e.type == type && e.what == what) {
                    return e;
                }
            }
            return null;
        }
    }

    /** TestSupport.login() as it should be: its anonymous subscriber is never called (not public). */
    static void login() throws Exception {
        UserBizManager.getInstance().idCardLogin(DriverApplication.appContext, "test", TestSupport.ID_CARD, TestSupport.PASSWORD);
        TestSupport.waitFor(() -> UserBizManager.getInstance().getMLoginUser() != null);
        Events events = new Events();
        EventBus.getDefault().register(events);
        UserBizManager.getInstance().httpLoadRemoteConfig(DriverApplication.appContext, "test");
        TestSupport.waitFor(() -> events.find("test", 10, 200) != null);
        EventBus.getDefault().unregister(events);
    }

    /** A 1x1 grey PNG in the cache folder, with a tEXt chunk "card" holding the JSON when given. */
    static File png(String name, String card) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(1).putInt(1).put((byte) 8).array());
        if (card != null) {
            chunk(out, "tEXt", ("card\0" + card).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream zip = new DeflaterOutputStream(pixels);
        zip.write(new byte[]{0, (byte) 0x80});
        zip.close();
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(out.toByteArray());
        }
        return file;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        ByteBuffer b = ByteBuffer.allocate(12 + data.length).putInt(data.length).put(t).put(data);
        b.putInt((int) crc.getValue());
        out.write(b.array(), 0, b.capacity());
    }

    /** A click, then the main looper run (ButterKnife's click debounce is lifted by a post). */
    static void click(View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view, which opens the image picker, and answers the picker with the file. */
    static void pick(Activity activity, int viewId, File file) {
        click(activity.findViewById(viewId));
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivity();
        Shadows.shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button with this text in the latest dialog. */
    static void clickText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(find(dialog.getWindow().getDecorView(), text));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The driver info as the server has it, through the app's manager. */
    private static DriverInfo driverInfo() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        UserBizManager.getInstance().httpGetDriverInfo(DriverApplication.appContext, "t");
        TestSupport.waitFor(() -> events.find("t", 999, 200) != null);
        EventBus.getDefault().unregister(events);
        return (DriverInfo) events.find("t", 999, 200).object;
    }

    /** The crew member's bank cards, through the app's paged query. */
    private static List<BankCardResponse> cards() throws Exception {
        final Pagin<BankCardResponse> pagin = new Pagin<>(new UILoadListView(RuntimeEnvironment.getApplication()));
        final Object[] all = new Object[1];
        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<BankCardResponse>() {
            @Override
            public void OnNetWorkRequest() {
                UserBizManager.getInstance().queryBankCards(pagin);
            }

            @Override
            public void onAllData(List<BankCardResponse> allData) {
                all[0] = allData;
            }
        });
        pagin.start();
        TestSupport.waitFor(() -> all[0] != null);
        return (List<BankCardResponse>) all[0];
    }

    /** The auth screen of a crew member not yet authenticated (the seeded one is approved already). */
    private static RealNameAuthFirstActivity authScreen() throws Exception {
        UserBizManager.getInstance().setDriverInfo(new DriverInfo());
        RealNameAuthFirstActivity auth = Robolectric.buildActivity(RealNameAuthFirstActivity.class).setup().get();
        TestSupport.waitFor(() -> "李建国".equals(text(auth, R.id.et_persion_name)));
        return auth;
    }

    @Test
    public void realNameAuthFillsFromFrontPhotoAndPutsDriverUnderReview() throws Exception {
        RealNameAuthFirstActivity auth = authScreen();
        pick(auth, R.id.iv_idcard_front, png("front", "{\"realname\":\"王海\",\"id_card_no\":\"42010219900307451X\","
                + "\"sex\":\"男\",\"address\":\"武汉市\",\"id_cbirth_dateard_no\":\"19900307\"}"));
        TestSupport.waitFor(() -> "王海".equals(text(auth, R.id.et_persion_name)));
        assertEquals("42010219900307451X", text(auth, R.id.et_idcard_num));
        pick(auth, R.id.iv_idcard_back, png("back", null));
        click(auth.findViewById(R.id.btn_commit));
        clickText("提交");
        TestSupport.waitFor(auth::isFinishing);
        assertEquals("已经提交审核，请等待审核通知", ShadowToast.getTextOfLatestToast());

        DriverInfo info = driverInfo();
        assertEquals(1, info.check_flag);
        assertEquals("王海", info.realname);
        assertTrue(info.id_card_no_pt_front.contains("/files/") && info.id_card_no_pt_back.contains("/files/"));
    }

    @Test
    public void realNameRefusesUnrecognisedPhotoAndShortIdNumber() throws Exception {
        RealNameAuthFirstActivity auth = authScreen();
        pick(auth, R.id.iv_idcard_front, png("front", null));
        TestSupport.waitFor(() -> "未能识别身份证信息，请重新拍摄身份证正面".equals(ShadowToast.getTextOfLatestToast()));
        pick(auth, R.id.iv_idcard_back, png("back", null));
        ((EditText) auth.findViewById(R.id.et_idcard_num)).setText("42010219850615301");
        Dialog before = ShadowDialog.getLatestDialog();
        click(auth.findViewById(R.id.btn_commit));
        assertEquals("身份认证号码输入不正确！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(2, driverInfo().check_flag);
    }

    /** Chooses the bank from the server's list in the popup. */
    private static AddBankCardActivity bankScreen(String bank) throws Exception {
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        TestSupport.waitFor(() -> add.getBanksPopwindow() != null);
        click(add.findViewById(R.id.ll_choose_bank_type));
        ListView names = popup().getContentView().findViewById(R.id.lv_bank_names);
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            if (bank.equals(names.getAdapter().getItem(i))) {
                names.performItemClick(null, i, i);
            }
        }
        assertEquals(bank, text(add, R.id.tv_bankname_str));
        return add;
    }

    @Test
    public void addBankCardRecognisedFromPhoto() throws Exception {
        AddBankCardActivity add = bankScreen("招商银行");
        pick(add, R.id.iv_ai_scan, png("card", "{\"bank_card_number\":\"6225 8801 2345 6789\","
                + "\"bank_card_type\":\"借记卡\",\"bank_name\":\"招商银行\",\"valid_date\":\"12/30\"}"));
        TestSupport.waitFor(() -> popup().isShowing() && popup().getContentView().findViewById(R.id.btn_bankcard_confirm) != null);
        click(popup().getContentView().findViewById(R.id.btn_bankcard_confirm));
        assertEquals("6225880123456789", text(add, R.id.et_card_num));

        click(add.findViewById(R.id.btn_save));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickText("确认");
        TestSupport.waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "银行卡已经绑定成功！") != null);
        clickText("确定");
        assertTrue(add.isFinishing());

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
        TestSupport.waitFor(() -> "未能识别银行卡，请重新拍摄".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.et_card_num)).setText("62258801234567");
        click(add.findViewById(R.id.btn_save));
        assertEquals("请填写正确的银行卡账号", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cards().size());
    }
}
