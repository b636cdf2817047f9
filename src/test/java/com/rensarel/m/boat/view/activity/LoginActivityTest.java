package com.rensarel.m.boat.view.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.TestSupport;
import com.rensarel.m.boat.biz.UserBizManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(String user, String password, boolean agree) {
        ((EditText) activity.findViewById(R.id.ed_user)).setText(user);
        ((EditText) activity.findViewById(R.id.ed_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(agree);
        activity.findViewById(R.id.btn_login).performClick();
    }

    private Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void idCardLoginLoadsConfigAndOpensHome() throws Exception {
        login(TestSupport.ID_CARD, TestSupport.PASSWORD, true);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(TestSupport.PHONE, UserBizManager.getInstance().getMLoginUser().username);
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        login(TestSupport.ID_CARD, "wrong", true);
        final TextView tip = activity.findViewById(R.id.tv_password_tip);
        TestSupport.waitFor(() -> "密码错误".contentEquals(tip.getText()));
        assertNull(UserBizManager.getInstance().getMLoginUser());
    }

    @Test
    public void uncheckedAgreementStopsLogin() {
        login(TestSupport.ID_CARD, TestSupport.PASSWORD, false);
        assertEquals("请勾选同意用户协议和隐私政策！", ShadowToast.getTextOfLatestToast());
    }
}
