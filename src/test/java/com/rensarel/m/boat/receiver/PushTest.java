/*
 * Robolectric tests that drive the push receiver by broadcasting push-message intents to the app's
 * own package, then inspect the notifications it posts and the activity a tapped notification
 * starts. Before each test, setUp starts the test server, captures the application and the shadow
 * of its notification manager, and logs in. push sends one message and idles so the receiver runs,
 * and clickPushed builds on push to assert a single notification, fire its content intent and
 * return the HomeActivity intent it launched. The custom_content JSON decides whether anything is
 * shown and which tab opens.
 */
package com.rensarel.m.boat.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.rensarel.m.boat.TestSupport;
import com.rensarel.m.boat.view.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    /**
     * Shadow of the real NotificationManager, so size and getAllNotifications reflect what the
     * receiver posted.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        TestSupport.login();
    }

    private void push(String title, String customContent) {
        // setPackage limits delivery to this app's receivers; the content extra is fixed, and only
        // the title and the custom_content JSON vary between calls.
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName())
                .putExtra("title", title).putExtra("content", "货源已更新").putExtra("custom_content", customContent));
        // Runs queued main-looper work so the receiver has handled the broadcast before the caller
        // asserts.
        TestSupport.idle();
    }

    /** Shows a message that says to display it, clicks it and returns the HomeActivity intent it starts. */
    private Intent clickPushed(int code) throws Exception {
        push("新货源", "{\"isDisplay\":\"0\",\"isClick\":\"0\",\"code\":" + code + "}");
        // Exactly one notification must be present, so a later message replaces an earlier one
        // rather than adding to it.
        assertEquals(1, notifications.size());
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("新货源", n.extras.getString(Notification.EXTRA_TITLE));
        // Sending the content intent acts as the user's tap; the notification count must then drop
        // to zero, so a tap also clears the notification.
        n.contentIntent.send();
        TestSupport.idle();
        assertEquals(0, notifications.size());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void homeStartRegistersPushAccount() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(TestSupport.PHONE, app.getSharedPreferences("xg_push", Context.MODE_PRIVATE).getString("account", null));
    }

    @Test
    public void displayedMessageOpensTabOfItsCode() throws Exception {
        // Code 2 gives INDEX 1 and code 4 gives INDEX 3; the default -1 would show the extra is
        // missing.
        assertEquals(1, clickPushed(2).getIntExtra("INDEX", -1));
        assertEquals(3, clickPushed(4).getIntExtra("INDEX", -1));
    }

    @Test
    public void secondMessageClickedOpensItsOwnTab() throws Exception {
        push("旧货源", "{\"isDisplay\":\"0\",\"isClick\":\"0\",\"code\":2}");
        // The earlier code 2 message was shown first, yet the click must carry the newer message's
        // code 4, giving INDEX 3.
        assertEquals(3, clickPushed(4).getIntExtra("INDEX", -1));
    }

    @Test
    public void messageNotToDisplayShowsNothing() {
        push("新货源", "{\"isDisplay\":\"1\",\"isClick\":\"0\",\"code\":2}");
        // An empty custom_content must post nothing either, as must isDisplay 1.
        push("新货源", "");
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
