/*
 * Robolectric tests that drive LoginActivity through its widgets and check what a login leaves
 * behind. setUp calls TestSupport.startServer() before building a fresh activity, and every test
 * acts on that activity. The login helper fills both fields, sets the agreement box and taps the
 * button. Assertions then read the next started activity, tip texts, the latest toast,
 * UserBizManager's login user, EventBus events and the stored area and config data.
 */
package com.rensarel.m.boat.view.activity;

import android.view.View;
import android.widget.CheckBox;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.TestSupport;
import com.rensarel.m.boat.biz.AreaDataManager;
import com.rensarel.m.boat.biz.LocalDataManager;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.view.widget.AgreementDialog;
import com.wyt.app.lib.base.ParametersConfig;
import com.wyt.app.lib.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills the user field, then the password field, then sets the box, then clicks, so the click
     * sees all three. The box is set on every call, so a test can call this twice without the
     * earlier state leaking in.
     */
    private void login(String user, String password, boolean agree) {
        TestSupport.type(activity, R.id.ed_user, user);
        TestSupport.type(activity, R.id.ed_password, password);
        ((CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(agree);
        TestSupport.click(activity.findViewById(R.id.btn_login));
    }

    @Test
    public void idCardLoginLoadsConfigAndOpensHome() throws Exception {
        login(TestSupport.ID_CARD, TestSupport.PASSWORD, true);
        TestSupport.nextStarted(activity, HomeActivity.class);
        // The login uses TestSupport.ID_CARD, yet the stored username must equal
        // TestSupport.PHONE.
        assertEquals(TestSupport.PHONE, UserBizManager.getInstance().getMLoginUser().username);
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        login(TestSupport.ID_CARD, "wrong", true);
        TestSupport.waitText(activity, R.id.tv_password_tip, "密码错误");
        // A refused password must leave no login user in UserBizManager.
        assertNull(UserBizManager.getInstance().getMLoginUser());
    }

    @Test
    public void uncheckedAgreementStopsLogin() {
        login(TestSupport.ID_CARD, TestSupport.PASSWORD, false);
        // The toast is read at once, with no wait, so the refusal happens during the click itself.
        assertEquals("请勾选同意用户协议和隐私政策！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountLoginStoresRemoteConfigAndKeepsUser() throws Exception {
        // The subscriber is registered before the login, so every event sent during it is
        // recorded. It is unregistered only after HomeActivity has started.
        TestSupport.Events subscriber = new TestSupport.Events();
        EventBus.getDefault().register(subscriber);
        activity.findViewById(R.id.tv_switch_mobilephone).performClick();
        // Runs main-looper work posted within one second, so the mode switch has taken effect
        // before the button label is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("密码登录", TestSupport.text(activity, R.id.btn_login));
        login(TestSupport.PHONE, TestSupport.PASSWORD, true);
        TestSupport.nextStarted(activity, HomeActivity.class);
        EventBus.getDefault().unregister(subscriber);

        // progress events 202 rise to 100 %, then 200; the areas and configs are in the database
        List<MessageEvent> config = subscriber.ofType(10);
        int last = 0;
        // Checks every event but the last: each must be what 202, and its data must be strictly
        // above the previous one, starting from 0. For example 30, 60, 100 passes, while 30, 30,
        // 100 fails. If only the final event arrived, the loop does nothing and last stays 0, so
        // the check against 100 fails.
        for (MessageEvent e : config.subList(0, config.size() - 1)) {
            assertEquals(202, e.what);
            assertTrue((Integer) e.data > last);
            last = (Integer) e.data;
        }
        assertEquals(100, last);
        assertEquals(200, config.get(config.size() - 1).what);
        assertEquals("420100", AreaDataManager.getInstance().findAreaCodeByName("武汉市"));
        assertEquals("7200", LocalDataManager.getInstance().getConfigMap().get("tokenPeriod").getValue());

        // the user outlives the in-memory caches (an app restart)
        TestSupport.clearMemory();
        assertEquals(TestSupport.PHONE, UserBizManager.getInstance().getMLoginUser().username);
    }

    @Test
    public void emptyFieldsShowTips() {
        login(TestSupport.ID_CARD, "", true);
        assertEquals("请输入密码", TestSupport.text(activity, R.id.tv_password_tip));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_password_tip).getVisibility());
        // The second call leaves the password filled and the user empty. The same tv_password_tip
        // view then carries the user-field message.
        login("", TestSupport.PASSWORD, true);
        assertEquals("请输入身份证号码", TestSupport.text(activity, R.id.tv_password_tip));
    }

    @Test
    public void agreementDialogShowsUntilAgreed() {
        // Each newly built LoginActivity shows the dialog until it is confirmed. Cancel on the
        // first screen leaves the flag false, confirm on a second screen sets it, and a third
        // screen shows no "agreementDialog" fragment.
        clickAgreement(activity, R.id.btn_agreement_cancel);
        assertFalse(ParametersConfig.getInstance().getBoolean("KEY_USER_IS_AGREE_DIALOG", false));
        clickAgreement(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.btn_agreement_confirm);
        assertTrue(ParametersConfig.getInstance().getBoolean("KEY_USER_IS_AGREE_DIALOG", false));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("agreementDialog"));
    }

    /**
     * Checks that the dialog is showing before the tap, and that the tapped button removed the
     * fragment.
     */
    private static void clickAgreement(LoginActivity screen, int button) {
        AgreementDialog dialog = (AgreementDialog) screen.getSupportFragmentManager().findFragmentByTag("agreementDialog");
        assertTrue(dialog.getDialog().isShowing());
        TestSupport.click(dialog.getView().findViewById(button));
        assertFalse(dialog.isAdded());
    }
}
