/*
 * Robolectric tests of the app's background work: the wake broadcast that starts services, the
 * location upload task, the guard services' timers, binding, foreground notifications and wake
 * alarm, the screen-off keep-alive activity, and the update offer on the home screen. Before each
 * test, setUp starts the test server, grants location, logs in and gives a GPS fix of 30.59,
 * 114.30. Services built in a test are added to services so the After hook can cancel their mTimer
 * by reflection. Results that arrive later are awaited with TestSupport.waitFor, or with settle
 * when there is no condition to wait on.
 */
package com.rensarel.m.boat.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.TestSupport;
import com.rensarel.m.boat.biz.UserBizManager;
import com.rensarel.m.boat.receiver.AppReceiver;
import com.rensarel.m.boat.view.activity.HomeActivity;
import com.rensarel.m.boat.view.activity.KeepAliveActivity;
import com.wyt.app.lib.base.ParametersConfig;
import com.wyt.app.lib.view.custom.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private Application app;
    /**
     * Services whose mTimer is cancelled after the test; only services added here get that
     * cleanup.
     */
    private final List<Service> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        TestSupport.grantLocation();
        TestSupport.login();
        TestSupport.giveFix(LocationManager.GPS_PROVIDER, 30.59, 114.30);
    }

    /** The services' self-check timers would go on waking services in later tests. */
    @After
    public void cancelTimers() throws Exception {
        for (Service s : services) {
            // mTimer is read by reflection, so renaming the field in a service makes
            // getDeclaredField throw NoSuchFieldException and fails the test.
            Field timer = s.getClass().getDeclaredField("mTimer");
            timer.setAccessible(true);
            ((Timer) timer.get(s)).cancel();
        }
    }

    private static void settle() throws Exception {
        // Waits about one second of wall-clock time through waitFor, so background work can finish
        // before an assert that something did not happen.
        long end = System.currentTimeMillis() + 1000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    private String startedServiceClass() {
        Intent i = shadowOf(app).getNextStartedService();
        // getNextStartedService removes started intents in start order, so each call yields the
        // next service, and resolveService maps the intent to its class name.
        return app.getPackageManager().resolveService(i, 0).serviceInfo.name;
    }

    @Test
    public void wakeBroadcastStartsTheThreeServices() throws Exception {
        // Clearing first lets the three asserts see only the services this broadcast starts, in
        // the order LiveLocationService, WytGuardService, SingASongService.
        shadowOf(app).clearStartedServices();
        AppReceiver.sendWakeBroadcast(app);
        TestSupport.idle();
        assertEquals(LiveLocationService.class.getName(), startedServiceClass());
        assertEquals(WytGuardService.class.getName(), startedServiceClass());
        assertEquals(SingASongService.class.getName(), startedServiceClass());
    }

    @Test
    public void uploadsFixInsideChinaAndKeepsTheNextInterval() throws Exception {
        List<JSONObject> locations = TestSupport.serverState("locations");
        // With this fix of 48.85, 2.35, the first start must store no location even after settle.
        TestSupport.giveFix(LocationManager.GPS_PROVIDER, 48.85, 2.35);
        UplocationTask task = UplocationTask.getInstance(app);
        task.start(new Handler(Looper.getMainLooper()), null);
        settle();
        assertTrue(locations.isEmpty());

        TestSupport.giveFix(LocationManager.GPS_PROVIDER, 30.59, 114.30);
        // Starting the same task again with a fix of 30.59, 114.30 must store exactly one location
        // with those coordinates.
        task.start(new Handler(Looper.getMainLooper()), null);
        TestSupport.waitFor(() -> locations.size() == 1);
        JSONObject stored = locations.get(0);
        assertEquals(30.59, stored.getDoubleValue("latitude"), 1e-6);
        assertEquals(114.30, stored.getDoubleValue("longitude"), 1e-6);
        // the seed's locationInterval is 30 minutes
        TestSupport.waitFor(() -> DriverApplication.getUpTime() > System.currentTimeMillis() + 29 * 60 * 1000);
        // getUpTime is awaited above to lie more than 29 minutes ahead, which leaves a margin for
        // elapsed time; the 30-minute interval, 1,800,000 ms, must also be kept under
        // location_time.
        assertEquals(30 * 60 * 1000L, ParametersConfig.getInstance().getLong("location_time", 0L));
    }

    @Test
    public void answer500StopsTheTask() throws Exception {
        // The account is closed before the task starts; settle gives the close time to finish.
        UserBizManager.getInstance().closeAccount(app);
        settle();
        UplocationTask task = UplocationTask.getInstance(app);
        task.start(new Handler(Looper.getMainLooper()), null);
        // Once the task drops its runnable, getInstance must hand out a new instance, no location
        // may be stored and the up time must be reset to 0.
        TestSupport.waitFor(() -> task.getRunnable() == null);
        assertNotSame(task, UplocationTask.getInstance(app));
        assertTrue(TestSupport.<List<JSONObject>>serverState("locations").isEmpty());
        assertEquals(0L, DriverApplication.getUpTime());
    }

    @Test
    public void forcedUploadEndsWhenLocationFails() throws Exception {
        TestSupport.giveFix(LocationManager.GPS_PROVIDER, 48.85, 2.35);
        LoadingDialog dialog = new LoadingDialog(app);
        dialog.show();
        // With a fix of 48.85, 2.35, a forced upload must dismiss the dialog and show the failure
        // toast.
        UplocationTask.getInstance(app).startForceUpLocation(null, dialog);
        TestSupport.waitFor(() -> !dialog.isShowing());
        TestSupport.waitToast("上传定位失败");

        Context appContext = DriverApplication.appContext;
        // With appContext null, a forced upload must close the dialog within a single idle; the
        // finally block restores appContext so later tests still have it.
        DriverApplication.appContext = null; // the location client cannot be built
        try {
            UplocationTask task = new UplocationTask(app);
            task.startUpLocation();
            dialog.show();
            task.startForceUpLocation(null, dialog);
            TestSupport.idle();
            assertFalse(dialog.isShowing());
        } finally {
            DriverApplication.appContext = appContext;
        }
    }

    private static Timer timer(Service s) throws Exception {
        Field f = s.getClass().getDeclaredField("mTimer");
        f.setAccessible(true);
        return (Timer) f.get(s);
    }

    /** Cancels the timer and tells whether it was cancelled already. */
    private static boolean cancelled(Timer t) {
        try {
            // Timer.schedule throws IllegalStateException on a cancelled timer, so a successful
            // schedule shows the timer was live; the following cancel also discards the 60-second
            // probe task.
            t.schedule(new TimerTask() {
                public void run() {
                }
            }, 60000);
        } catch (IllegalStateException e) {
            return true;
        }
        t.cancel();
        return false;
    }

    @Test
    public void guardServiceCancelsItsTimerOnRebindAndDestroy() throws Exception {
        ServiceController<WytGuardService> controller = Robolectric.buildService(WytGuardService.class).create();
        WytGuardService guard = controller.get();
        Timer first = timer(guard);
        ((WytGuardService.MyBilder) guard.onBind(new Intent())).call();
        // Calling call on the binder must cancel the first timer and leave a new one in mTimer,
        // which destroy must then cancel.
        assertTrue(cancelled(first));
        Timer second = timer(guard);
        controller.destroy();
        assertTrue(cancelled(second));
    }

    @Test
    public void guardServicesBindEachOtherShowNotificationAndSetWakeAlarm() throws Exception {
        // startCommand(0, 1) runs onStartCommand; each started service must add one bound
        // connection, one after LiveLocationService and two after WytGuardService.
        LiveLocationService live = Robolectric.buildService(LiveLocationService.class).create().startCommand(0, 1).get();
        services.add(live);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        WytGuardService guard = Robolectric.buildService(WytGuardService.class).create().startCommand(0, 1).get();
        services.add(guard);
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
        // Both services must run in the foreground with the same text under the android.text
        // extra.
        assertEquals("点击进入应用", shadowOf(live).getLastForegroundNotification().extras.getString("android.text"));
        assertEquals("点击进入应用", shadowOf(guard).getLastForegroundNotification().extras.getString("android.text"));

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        // The wake alarm must repeat every 60,000 ms, and sending its PendingIntent must start
        // LiveLocationService again.
        assertEquals(60 * 1000L, alarm.interval);
        shadowOf(app).clearStartedServices();
        alarm.operation.send();
        TestSupport.idle();
        assertEquals(LiveLocationService.class.getName(), startedServiceClass());
    }

    @Test
    public void screenOffShowsKeepAliveActivityAndScreenOnFinishesIt() throws Exception {
        services.add(Robolectric.buildService(LiveLocationService.class).create().get());
        // With a LiveLocationService created, a screen-off broadcast must start KeepAliveActivity;
        // the activity is built from that same intent and must be finishing after screen-on.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestSupport.idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(KeepAliveActivity.class.getName(), started.getComponent().getClassName());
        KeepAliveActivity keepAlive = Robolectric.buildActivity(KeepAliveActivity.class, started).setup().get();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TestSupport.idle();
        assertTrue(keepAlive.isFinishing());
    }

    /**
     * True when any dialog still showing holds a TextView with the version 1.1.0 text; it serves
     * both as an assertion and as a waitFor condition.
     */
    private static boolean updateOffered() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && TestSupport.findView(d.getWindow().getDecorView(),
                    v -> v instanceof TextView && ((TextView) v).getText().toString().contains("发现新版本 1.1.0")) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    @SuppressWarnings("deprecation")
    public void homeOffersNewerVersionOnly() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageManager pm = app.getPackageManager();
        // the seed's version_code is 2: an installed 2 is current
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        assertFalse(updateOffered());

        // Lowering the installed versionCode to 1, below the server's 2, must make a new home
        // screen offer the update; the settle before the first check let the current-version
        // screen show nothing.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.waitFor(BackgroundJobsTest::updateOffered);
    }
}
