/*
 * Robolectric tests of account screens against the test server: SMS-code login, password reset and
 * change, the forced change for a default password, the settings rows, logout, feedback and
 * account closing. Screens are driven through TestSupport helpers that type into fields, click,
 * and wait for tip texts, toasts or the next started activity. Password changes are checked end to
 * end by idCardLogin, which logs in through UserBizManager and reads the reply posted on EventBus.
 */
package com.rensarel.m.boat.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.R;
import com.rensarel.m.boat.TestSupport;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.config.SettingsConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.rensarel.m.boat.TestSupport.nextStarted;
import static com.rensarel.m.boat.TestSupport.type;
import static com.rensarel.m.boat.TestSupport.waitText;
import static com.rensarel.m.boat.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /** ID-card login of the seeded crew member through the app's manager: null on success, else the message. */
    private static String idCardLogin(String password) throws Exception {
        // The listener is registered before the request so the later reply is caught; events under
        // acct and 1 with 200 mean success, while those with 400 carry the message returned.
        TestSupport.Events answer = new TestSupport.Events();
        EventBus.getDefault().register(answer);
        UserBizManager.getInstance().idCardLogin(DriverApplication.appContext, "acct", TestSupport.ID_CARD, password);
        TestSupport.waitFor(() -> answer.find("acct", 1, 200) != null || answer.find("acct", 1, 400) != null);
        // Unregistering stops this listener from collecting events in later calls or tests.
        EventBus.getDefault().unregister(answer);
        return answer.find("acct", 1, 200) != null ? null : answer.find("acct", 1, 400).message;
    }

    @Test
    public void smsCodeLoginOpensHomeAndWrongCodeShowsServerMessage() throws Exception {
        Activity activity = Robolectric.buildActivity(GetMessageCodeActivity.class,
                new Intent().putExtra("data", TestSupport.PHONE)).setup().get();
        // Opening the screen with the phone number in data must make the server record a code,
        // which the test then reads.
        TestSupport.waitFor(() -> TestSupport.server.lastSmsCode(TestSupport.PHONE) != null);
        String code = TestSupport.server.lastSmsCode(TestSupport.PHONE);

        // Appending 0 gives a wrong code; the server's error must show in the tip and no user may
        // be logged in.
        type(activity, R.id.ed_code, code + "0");
        activity.findViewById(R.id.btn_code_login).performClick();
        waitText(activity, R.id.tv_code_tip, "验证码错误");
        assertNull(UserBizManager.getInstance().getMLoginUser());

        type(activity, R.id.ed_code, code);
        activity.findViewById(R.id.btn_code_login).performClick();
        nextStarted(activity, HomeActivity.class);
        assertEquals(TestSupport.PHONE, UserBizManager.getInstance().getMLoginUser().username);
        // a code-login user may set a password: settings shows that row
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_set_mobile_pwd).getVisibility());
    }

    @Test
    public void forgottenPasswordIsResetOnceWithTheSmsCode() throws Exception {
        Activity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(activity, R.id.ed_phone, TestSupport.PHONE);
        // On this screen the code is requested with the button rather than when the screen opens.
        activity.findViewById(R.id.btn_get_code).performClick();
        TestSupport.waitFor(() -> TestSupport.server.lastSmsCode(TestSupport.PHONE) != null);
        String code = TestSupport.server.lastSmsCode(TestSupport.PHONE);

        type(activity, R.id.ed_code, code + "0");
        type(activity, R.id.ed_new_pwd, "river456");
        activity.findViewById(R.id.btn_confirm).performClick();
        waitText(activity, R.id.tv_forget_tip, "验证码错误");

        type(activity, R.id.ed_code, code);
        activity.findViewById(R.id.btn_confirm).performClick();
        waitToast("密码已重置，请用新密码登录");
        assertTrue(activity.isFinishing());
        // After the reset the old password must be refused and the new one accepted.
        assertEquals("密码错误", idCardLogin(TestSupport.PASSWORD));
        assertNull(idCardLogin("river456"));

        // the code was used up
        Activity again = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(again, R.id.ed_phone, TestSupport.PHONE);
        type(again, R.id.ed_code, code);
        type(again, R.id.ed_new_pwd, "other789");
        again.findViewById(R.id.btn_confirm).performClick();
        // Reusing the code that was already accepted must be refused in the same way as a wrong
        // one.
        waitText(again, R.id.tv_forget_tip, "验证码错误");
    }

    @Test
    public void modifyPasswordReplacesTheOldOne() throws Exception {
        TestSupport.login();
        Activity activity = Robolectric.buildActivity(ModifyPassWordActivity.class).setup().get();
        type(activity, R.id.ed_old_pwd, TestSupport.PASSWORD);
        type(activity, R.id.ed_new_pwd, "river456");
        type(activity, R.id.ed_repeat_pwd, "river457");
        activity.findViewById(R.id.btn_confirm).performClick();
        // Mismatched new passwords must be refused on the device, since the toast is read at once
        // without waiting.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.ed_old_pwd, "wrong");
        type(activity, R.id.ed_repeat_pwd, "river456");
        activity.findViewById(R.id.btn_confirm).performClick();
        // With matching new passwords but a wrong old one, the server's refusal must show in the
        // tip.
        waitText(activity, R.id.tv_modify_tip, "原密码错误");

        type(activity, R.id.ed_old_pwd, TestSupport.PASSWORD);
        activity.findViewById(R.id.btn_confirm).performClick();
        waitToast("修改成功");
        assertTrue(activity.isFinishing());
        assertEquals("密码错误", idCardLogin(TestSupport.PASSWORD));
        assertNull(idCardLogin("river456"));
    }

    @Test
    public void defaultPasswordForcesModifyScreenThatIgnoresBack() throws Exception {
        // Login type 1 with the stored password 123456 must make the home screen start
        // ModifyPassWordActivity; that forced instance ignores back, while one opened without that
        // intent finishes.
        SettingsConfig config = new SettingsConfig(RuntimeEnvironment.getApplication());
        config.setLoginType("1");
        config.setLoginPwd("123456");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity forced = Robolectric.buildActivity(ModifyPassWordActivity.class,
                nextStarted(home, ModifyPassWordActivity.class)).setup().get();
        forced.onBackPressed();
        assertFalse(forced.isFinishing());
        Activity normal = Robolectric.buildActivity(ModifyPassWordActivity.class).setup().get();
        normal.onBackPressed();
        assertTrue(normal.isFinishing());
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        TestSupport.login();
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // After TestSupport.login the set-password row is hidden, whereas it is visible after the
        // SMS-code login in the first test.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_set_mobile_pwd).getVisibility());
        // rows and screens run in parallel: the row at each index must start the screen at the
        // same index, which is then built from that intent to check it opens.
        int[] rows = {R.id.ll_set_mobile_pwd, R.id.ll_modify_mobile_pwd, R.id.ll_account_setting, R.id.ll_about,
                R.id.rl_zhuxiao, R.id.ll_proposal};
        Class<? extends Activity>[] screens = new Class[]{ForgetPasswordActivity.class, ModifyPassWordActivity.class,
                AccountSettingActivity.class, AboutActivity.class, ApplyforLogoffActivity.class, ProposalActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(screens[i], next).setup();
            TestSupport.idle();
        }
    }

    @Test
    public void logoutClearsUserAndOpensLogin() throws Exception {
        TestSupport.login();
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.tv_exit).performClick();
        nextStarted(activity, LoginActivity.class);
        // Logout must also clear the current user.
        assertNull(UserBizManager.getInstance().getMLoginUser());
    }

    @Test
    public void feedbackIsSentAndEmptyTextRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(ProposalActivity.class).setup().get();
        View submit = activity.findViewById(R.id.btn_submit);
        // Empty text must be refused on the device with a toast.
        submit.performClick();
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());

        // without a login the server refuses it; the button works again
        type(activity, R.id.ed_proposal, "码头装货排队太久");
        submit.performClick();
        waitToast("提交失败，请稍后重试");
        // After the refusal the button must be enabled again, so the same button can be clicked
        // once more after logging in.
        assertTrue(submit.isEnabled());

        TestSupport.login();
        submit.performClick();
        waitToast("提交成功，感谢您的反馈！");
        assertTrue(activity.isFinishing());
        List<com.alibaba.fastjson.JSONObject> stored = TestSupport.serverState("feedbacks");
        // The server must store the feedback text unchanged.
        assertEquals("码头装货排队太久", stored.get(0).getString("feedback"));
    }

    @Test
    public void applyingForLogoffClosesTheAccount() throws Exception {
        TestSupport.login();
        Activity activity = Robolectric.buildActivity(ApplyforLogoffActivity.class).setup().get();
        activity.findViewById(R.id.btn_apply_logoff).performClick();
        nextStarted(activity, LoginActivity.class);
        assertNull(UserBizManager.getInstance().getMLoginUser());
        // The test waits for a log entry under the cuckoo tag, then checks that the ID-card login
        // returns the closed-account message.
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("cuckoo").isEmpty());
        assertEquals("该账号已注销", idCardLogin(TestSupport.PASSWORD));
    }
}
