package com.rensarel.m.boat;

import android.os.Looper;

import com.rensarel.m.boat.biz.UserBizManager;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.BoatServer;

/**
 * Shared by the tests: the server stand-in, started afresh from its seed for each test on one port
 * (URL reads its base once), the app's singletons cleared between tests, and waiting for answers.
 */
public final class TestSupport {
    public static final String PHONE = "13912345678";
    public static final String ID_CARD = "420102198506153016";
    public static final String PASSWORD = "boat123";

    public static BoatServer server;
    private static int port;

    private static final String[] SINGLETONS = {"com.rensarel.m.boat.biz.UserBizManager",
            "com.rensarel.m.boat.biz.RoadConditionBizManager", "com.rensarel.m.boat.biz.OrdersBizManager",
            "com.rensarel.m.boat.biz.LocalDataManager", "com.rensarel.m.boat.biz.AreaDataManager",
            "com.rensarel.m.boat.biz.PhotoUploadManager", "com.rensarel.m.boat.db.DBHelper",
            "com.rensarel.m.boat.location.BaiduLocation", "com.rensarel.m.boat.service.UplocationTask",
            "com.rensarel.m.boat.service.ScreenManager", "com.rensarel.m.boat.view.pop.BanknameSelectPopup",
            "com.rensarel.m.boat.view.pop.PlateNumerHeadPopup", "org.greenrobot.eventbus.EventBus"};

    private TestSupport() {
    }

    /** Call first in each test's @Before, before the app starts. */
    public static BoatServer startServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = BoatServer.start(port);
        if (port == 0) {
            // connections kept alive would point at the server of the test before
            System.setProperty("http.keepAlive", "false");
            port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/.*", "$1"));
            System.setProperty("boat.server", server.baseUrl());
        }
        for (String name : SINGLETONS) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(name)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Field token = Class.forName("com.wyt.app.lib.net.HttpUtil").getDeclaredField("token");
        token.setAccessible(true);
        token.set(null, null);
        // ButterKnife re-enables clicks by a post that a test may end before
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        Field cache = Class.forName("com.wyt.app.lib.cache.MCache").getDeclaredField("MCacheMap");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive from the HTTP threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Logs the seeded crew member in through the app's manager and loads the remote config. */
    public static void login() throws Exception {
        UserBizManager.getInstance().idCardLogin(DriverApplication.appContext, "test", ID_CARD, PASSWORD);
        waitFor(() -> UserBizManager.getInstance().getMLoginUser() != null);
        final ConfigLoaded subscriber = new ConfigLoaded();
        org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
        UserBizManager.getInstance().httpLoadRemoteConfig(DriverApplication.appContext, "test");
        waitFor(() -> subscriber.done);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
    }

    /** EventBus calls only public subscribers. */
    public static class ConfigLoaded {
        boolean done;

        @org.greenrobot.eventbus.Subscribe
        public void on(com.wyt.app.lib.bean.MessageEvent e) {
            if (e.type == 10 && e.what == 200) {
                done = true;
            }
        }
    }
}
