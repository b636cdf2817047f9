package com.rensarel.m.boat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensarel.m.boat.biz.UserBizManager;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.view.uilistview.Pagin;
import com.wyt.app.lib.view.uilistview.UILoadListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import stubserver.BoatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        clearMemory();
        return server;
    }

    /** Clears what the app keeps in memory: its singletons, the token, the cache (as an app restart). */
    public static void clearMemory() throws Exception {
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

    /** Collects the app's events. */
    public static class Events {
        public final List<MessageEvent> got = new CopyOnWriteArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(MessageEvent e) {
            got.add(e);
        }

        public MessageEvent find(String aid, int type, int what) {
            for (MessageEvent e : got) {
                if (e.isValid(aid) && e.type == type && e.what == what) {
                    return e;
                }
            }
            return null;
        }

        public List<MessageEvent> ofType(int type) {
            List<MessageEvent> out = new ArrayList<>();
            for (MessageEvent e : got) {
                if (e.type == type) {
                    out.add(e);
                }
            }
            return out;
        }
    }

    /** A field of the server stand-in's state (package-private there), e.g. "locations". */
    @SuppressWarnings("unchecked")
    public static <T> T serverState(String name) throws Exception {
        Field state = server.getClass().getDeclaredField("state");
        state.setAccessible(true);
        Object st = state.get(server);
        Field field = st.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(st);
    }

    /** A paged query of the app's managers, e.g. UserBizManager::queryBankCards. */
    public interface Query<T> {
        void send(Pagin<T> pagin);
    }

    /** All the rows a paged query answers, through the app's Pagin. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> allRows(final Query<T> query) throws Exception {
        final Pagin<T> pagin = new Pagin<>(new UILoadListView(RuntimeEnvironment.getApplication()));
        final Object[] all = new Object[1];
        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<T>() {
            public void OnNetWorkRequest() {
                query.send(pagin);
            }

            public void onAllData(List<T> allData) {
                all[0] = allData;
            }
        });
        pagin.start();
        waitFor(() -> all[0] != null);
        return (List<T>) all[0];
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click between runs of the main looper (ButterKnife's click debounce is lifted by a post). */
    public static void click(View view) {
        idle();
        view.performClick();
        idle();
    }

    /** Taps the view, which opens the image picker, and answers the picker with the file. */
    public static void pick(Activity activity, int viewId, File file) {
        click(activity.findViewById(viewId));
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivity();
        Shadows.shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** A 1x1 grey PNG in the cache folder, with a tEXt chunk "card" holding the JSON when given. */
    public static File png(String name, String card) throws Exception {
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

    /** The first view in the tree under root that passes the test, or null. */
    public static View findView(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findView(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static View findText(View root, String text) {
        return findView(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Taps the button with this text in the latest dialog. */
    public static void clickText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(findText(dialog.getWindow().getDecorView(), text));
    }

    public static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void waitText(Activity activity, int id, String text) throws Exception {
        waitFor(() -> text.equals(text(activity, id)));
    }

    public static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The rows of a list without its footers (the paged lists' "load more"). */
    public static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    public static String text(ListView list, int row, int id) {
        return text(list.getAdapter().getView(row, null, list), id);
    }

    public static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            out.add(text(list, i, id));
        }
        return out;
    }

    public static String[] items(ListAdapter adapter) {
        String[] out = new String[adapter.getCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(adapter.getItem(i));
        }
        return out;
    }

    /** Whether a waybill list shows exactly these waybill numbers, in this order. */
    public static boolean listsWaybills(ListView list, String... ids) {
        List<String> shown = new ArrayList<>();
        for (String id : ids) {
            shown.add("运单号：" + id);
        }
        return column(list, R.id.tv_waybill_no).equals(shown);
    }

    /** Waits for the next activity `from` starts and checks it is of class cls. */
    public static Intent nextStarted(Activity from, Class<?> cls) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The next activity `from` started of class cls (others, such as permission requests, skipped). */
    public static Intent started(Activity from, Class<?> cls) {
        Intent next;
        while ((next = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + cls);
    }

    public static void grantLocation() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The provider enabled, with this last known fix. */
    public static void giveFix(String provider, double lat, double lon) {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        Shadows.shadowOf(lm).setProviderEnabled(provider, true);
        Shadows.shadowOf(lm).setLastKnownLocation(provider, l);
    }
}
