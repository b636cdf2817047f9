package com.rensarel.m.boat.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.TestSupport;
import com.rensarel.m.boat.entity.BankCardResponse;
import com.rensarel.m.boat.entity.BoatResponse;
import com.rensarel.m.boat.entity.HttpMessageCallback;
import com.rensarel.m.boat.entity.QueryException;
import com.rensarel.m.boat.entity.QueryHistoryTasks;
import com.rensarel.m.boat.entity.QueryMessages;
import com.rensarel.m.boat.entity.QueryTaskDetail;
import com.wyt.app.lib.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The manager calls of the first commit that no screen of this program makes, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ManagerCallsTest {

    private Context context;
    private final UserBizManager user = UserBizManager.getInstance();
    private final TestSupport.Events events = new TestSupport.Events();
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    /**
     * The handler runs on the main looper, which TestSupport.waitFor drives, so messages only
     * arrive while a test is waiting.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The copy is needed because the Looper recycles the delivered Message once
            // handleMessage returns, which would reset its what, obj and arg fields.
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // The server must be running before login, since login sends the id-card login and the
        // remote config request to it.
        TestSupport.login();
        context = DriverApplication.appContext;
        // The collector is registered only after login, so the events produced by logging in never
        // show up in events.got.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /** Sends a Handler call and gives its final message (200 or 400). */
    private Message answer(Runnable call) throws Exception {
        messages.clear();
        call.run();
        // The wait ignores 201 messages and stops only once the latest message is something else.
        // That is how the final 200 or 400 answer is told apart from the progress message that
        // driverStatusPauseOrdersAndSms expects to come first.
        TestSupport.waitFor(() -> !messages.isEmpty() && messages.get(messages.size() - 1).what != 201);
        return messages.get(messages.size() - 1);
    }

    /** Sends an event call and gives the event of that type once answered. */
    private MessageEvent event(int type, Runnable call) throws Exception {
        events.got.clear();
        call.run();
        TestSupport.waitFor(() -> find(type) != null);
        return find(type);
    }

    private MessageEvent find(int type) {
        for (MessageEvent e : events.got) {
            // Events of the right type with any code other than 200 or 400 are skipped. When
            // several events match, the first one received wins.
            if (e.type == type && (e.what == 200 || e.what == 400)) {
                return e;
            }
        }
        return null;
    }

    private QueryTaskDetail detail(String orderId) throws Exception {
        final Object[] got = new Object[1];
        // The order id is passed as both arguments. A failure stores the error string, so the cast
        // below throws ClassCastException and fails the test at that point.
        user.httpQueryTaskDetail(orderId, orderId, new HttpMessageCallback<QueryTaskDetail>() {
            public void onSuccess(QueryTaskDetail d) {
                got[0] = d;
            }

            public void onFailure(String s) {
                got[0] = s;
            }
        });
        TestSupport.waitFor(() -> got[0] != null);
        return (QueryTaskDetail) got[0];
    }

    private MessageEvent saveTask(String goodsId) throws Exception {
        // Saves a task on the seeded boat 101 and waits for the type 6 event. This is how tests
        // check whether the goods can currently be taken.
        return event(6, () -> RoadConditionBizManager.getInstance().saveTask(context, goodsId, "1", null, "101",
                new MessageEvent(context, "t")));
    }

    @Test
    public void arrivalConfirmAndCancelChangeWaybillStatus() throws Exception {
        assertEquals(200, answer(() -> user.httpConfirmGoodsAndCanceTask(context, "3", "3002", "3002", handler)).what);
        assertEquals("已到港", detail("3002").subStatus);
        assertEquals(200, answer(() -> user.httpConfirmGoods(context, "3002", "3002", handler)).what);
        assertEquals("40", detail("3002").status);
        // After goods confirmation the waybill is finished, so another arrival action is refused
        // with a 400 whose obj holds the server's message.
        Message again = answer(() -> user.httpConfirmGoodsAndCanceTask(context, "1", "3002", "3002", handler));
        assertEquals(400, again.what);
        assertEquals("运单不是运输中状态（当前：已完成）", again.obj);

        // Action 2 moves waybill 3001 to status 50. After that, goods 2005 can be saved as a task
        // again.
        assertEquals(200, answer(() -> user.httpConfirmGoodsAndCanceTask(context, "2", "3001", "3001", handler)).what);
        assertEquals("50", detail("3001").status);
        // its goods are offered again
        assertEquals("承运成功，请到运单中出船", saveTask("2005").message);
    }

    @Test
    public void grabAcceptAndRefuseWaitingWaybill() throws Exception {
        // Boat 102 has not passed review, so the server refuses. Boat 101 then accepts with 0,
        // which gives status 20, and refuses with 2, which gives status 50.
        Message review = answer(() -> user.httpSaveGrabTaskAndSaveAcceptTask(context, "102", "1", "3001", "3001", handler));
        assertEquals(400, review.what);
        assertEquals("船舶未通过审核，不能承运", review.obj);
        assertEquals(200, answer(() -> user.httpSaveGrabTaskAndSaveAcceptTask(context, "101", "0", "3001", "3001", handler)).what);
        assertEquals("20", detail("3001").status);
        assertEquals(200, answer(() -> user.httpSaveGrabTaskAndSaveAcceptTask(context, "101", "2", "3001", "3001", handler)).what);
        assertEquals("50", detail("3001").status);
    }

    @Test
    public void defaultAndDeleteBankCard() throws Exception {
        assertEquals(200, answer(() -> user.saveDriverBankCard(context, "李建国", "6217001234567890123", "中国建设银行",
                "武汉分行", "0", handler)).what);
        List<BankCardResponse> cards = TestSupport.allRows(p -> user.queryBankCards(p));
        assertEquals(2, cards.size());
        // The seed already holds card 401, and the list order is not relied on, so the new card is
        // whichever of the two is not 401.
        final String added = "401".equals(cards.get(0).id) ? cards.get(1).id : cards.get(0).id;

        Message set = answer(() -> user.setBankcardDefault(context, added, handler));
        assertEquals(200, set.what);
        assertEquals(1, set.arg2);
        // The explicit cast fixes T. Without it, the enhanced for loop gives allRows no target
        // type, T is inferred as Object, and c would not be a BankCardResponse.
        for (BankCardResponse c : TestSupport.allRows((TestSupport.Query<BankCardResponse>) p -> user.queryBankCards(p))) {
            assertEquals(c.id.equals(added) ? "1" : "0", c.is_default);
        }

        Message del = answer(() -> user.httpDelBankCard(context, added, handler));
        assertEquals(200, del.what);
        assertEquals(0, del.arg2);
        cards = TestSupport.allRows(p -> user.queryBankCards(p));
        assertEquals(1, cards.size());
        // Once the added card is deleted, the seeded card 401 is again the only card and the
        // default one.
        assertEquals("401", cards.get(0).id);
        assertEquals("1", cards.get(0).is_default);
    }

    @Test
    public void driverStatusPauseOrdersAndSms() throws Exception {
        // The driver status comes back as an event of type 101, with the status code in message.
        MessageEvent status = event(101, () -> user.getDriverAuthStatus(new MessageEvent(context, "t")));
        assertEquals(200, status.what);
        assertEquals("2", status.message);

        assertEquals(200, answer(() -> user.stopOrder(context, true, handler)).what);
        assertEquals(201, messages.get(0).what);
        // While orders are paused the server rejects saving a task. After resuming, the same goods
        // 2001 are accepted.
        MessageEvent refused = saveTask("2001");
        assertEquals(400, refused.what);
        assertEquals("您已暂停接单，请先恢复接单", refused.message);
        assertEquals(200, answer(() -> user.stopOrder(context, false, handler)).what);
        assertEquals(200, saveTask("2001").what);

        assertNull(TestSupport.server.lastSmsCode(TestSupport.PHONE));
        user.httpSendSms(context, TestSupport.PHONE, "123456");
        TestSupport.waitFor(() -> TestSupport.server.lastSmsCode(TestSupport.PHONE) != null);
    }

    @Test
    public void messagesHistoryRoadExceptionsAndShipByName() throws Exception {
        List<QueryMessages> msgs = TestSupport.allRows(p -> user.queryMessages(p));
        assertEquals(3, msgs.size());
        assertEquals("新货源", msgs.get(0).title);
        assertEquals("2025-03-01 10:05:00", msgs.get(0).create_time);

        // Empty strings apply no date filter and return both seeded history rows. The date range
        // below leaves only waybill 3003.
        List<QueryHistoryTasks> history = TestSupport.allRows(p -> user.queryHistoryTasks("", "", p));
        assertEquals(2, history.size());
        assertEquals("3004", history.get(0).orderId);
        assertEquals("539", history.get(0).taskStatus);
        assertEquals("501", history.get(1).taskStatus);
        history = TestSupport.allRows(p -> user.queryHistoryTasks("2025-02-01", "2025-02-21", p));
        assertEquals(1, history.size());
        assertEquals("3003", history.get(0).orderId);

        List<QueryException> incidents = TestSupport.allRows(p -> RoadConditionBizManager.getInstance().getRoadExceptions(p));
        assertEquals(1, incidents.size());
        assertEquals("天气原因", incidents.get(0).title);
        assertEquals("YD202503053002", incidents.get(0).send_ship_no);
        assertNotNull(incidents.get(0).create_time);

        // Looking a boat up by name answers with a type 3 event whose data is the BoatResponse. An
        // unknown name gives a 400 carrying the server's message instead.
        MessageEvent ship = event(3, () -> RoadConditionBizManager.getInstance().queryBoatByName(context, "江汉之星", "t"));
        assertEquals("102", ((BoatResponse) ship.data).id);
        assertEquals(1, ((BoatResponse) ship.data).check_flag);
        MessageEvent none = event(3, () -> RoadConditionBizManager.getInstance().queryBoatByName(context, "无此船", "t"));
        assertEquals(400, none.what);
        assertEquals("没有找到该船舶", none.message);
    }
}
