// Stand-in of the platform's backend server: cargo addresses (routes, ships, goods, waybills,
// incidents on the way).
package stubserver;

import com.alibaba.fastjson.JSONObject;
import stubserver.BoatServer.Part;
import stubserver.BoatServer.Req;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.BoatServer.fail;

/**
 * Registers the cargo addresses on BoatServer, every one of which needs a login token. The
 * handlers read and change the lists in the shared State, mostly limited to the caller's own
 * records through State.mine. Taking open goods (status "1") makes a waybill that waits for its
 * ship (20) and marks the goods "2". Dispatch moves the waybill to 30, and confirm or sign moves
 * it to 40. Refuse or cancel moves it to 50 and offers the goods again. Only ships with check_flag
 * 2 may carry, and saving a ship sets its check_flag to 1.
 */
class CargoApi {

    static final int WAITING = 20, ON_THE_WAY = 30, DONE = 40, CANCELLED = 50;
    private static final String[] PHOTOS = {"ship_cert_photo", "ship_check_photo", "crew_ship_photo"};
    private static final Comparator<JSONObject> NEWEST = Comparator.comparingLong((JSONObject o) -> o.getLongValue("create_time")).reversed();

    static void register(BoatServer s) {
        final State st = s.state;
        // routes
        s.on("/app/route/add", true, r -> {
            String from = r.need("start_area_code", "起点"), to = r.need("end_area_code", "终点");
            if (State.find(st.areas(), "code", from) == null || State.find(st.areas(), "code", to) == null) {
                throw fail("地区不存在");
            }
            if (from.equals(to)) {
                throw fail("起点和终点不能相同");
            }
            for (JSONObject o : State.mine(st.routes, r.crew)) {
                if (from.equals(o.getString("start_area_code")) && to.equals(o.getString("end_area_code"))) {
                    throw fail("该路线已添加");
                }
            }
            JSONObject route = new JSONObject();
            route.put("id", st.newId());
            route.put("crew_id", r.crew.getString("id"));
            route.put("start_area_code", from);
            route.put("end_area_code", to);
            route.put("create_time", System.currentTimeMillis());
            st.routes.add(route);
            r.message = "路线已添加";
            return route.getString("id");
        });
        s.on("/app/route/list", true, r -> State.page(sorted(State.mine(st.routes, r.crew)), r));
        s.on("/app/route/delete", true, r -> {
            st.routes.remove(State.need(State.mine(st.routes, r.crew), "id", r.need("id", "路线"), "路线"));
            r.message = "路线已删除";
            return null;
        });
        // ships
        s.on("/app/ship/types", true, r -> st.seed.getJSONArray("ship_types"));
        s.on("/app/ship/list", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject ship : State.mine(st.ships, r.crew)) {
                // the app asks with check_flag 1 for the ships that may carry goods: the approved ones (2)
                if (!"1".equals(r.p("check_flag")) || ship.getIntValue("check_flag") == 2) {
                    out.add(shipOut(r, ship));
                }
            }
            return State.page(out, r);
        });
        s.on("/app/ship/detail", true, r -> shipOut(r, State.need(State.mine(st.ships, r.crew), "id", r.need("ship_id", "船舶"), "船舶")));
        s.on("/app/ship/byName", true, r -> {
            JSONObject ship = State.find(st.ships, "ship_name", r.need("ship_name", "船名"));
            if (ship == null) {
                throw fail("没有找到该船舶");
            }
            return shipOut(r, ship);
        });
        s.on("/app/ship/save", true, r -> saveShip(st, r));
        s.on("/app/ship/delete", true, r -> {
            JSONObject ship = State.need(State.mine(st.ships, r.crew), "id", r.need("ship_id", "船舶"), "船舶");
            for (JSONObject w : st.waybills) {
                int status = w.getIntValue("status");
                if (ship.getString("id").equals(w.getString("ship_id")) && (status == WAITING || status == ON_THE_WAY)) {
                    throw fail("该船舶有未完成的运单，不能删除");
                }
            }
            st.ships.remove(ship);
            r.message = "船舶已删除";
            return new JSONObject();
        });
        // goods
        s.on("/app/goods/list", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : sorted(st.goods)) {
                if ("1".equals(g.getString("status")) && st.inArea(g.getString("start_area_code"), r.p("start_area_code"))
                        && st.inArea(g.getString("end_area_code"), r.p("end_area_code"))) {
                    JSONObject o = (JSONObject) g.clone();
                    o.remove("quotes");
                    o.put("my_price", g.getJSONObject("quotes") == null ? null : g.getJSONObject("quotes").getString(r.crew.getString("id")));
                    out.add(o);
                }
            }
            return State.page(out, r);
        });
        s.on("/app/goods/saveTask", true, r -> saveTask(st, r));
        s.on("/app/goods/quote", true, r -> {
            JSONObject g = openGoods(st, r.need("id", "货源"));
            BigDecimal price = number(r.need("price", "单价"), "单价");
            if (g.getJSONObject("quotes") == null) {
                g.put("quotes", new JSONObject());
            }
            g.getJSONObject("quotes").put(r.crew.getString("id"), price.toPlainString());
            JSONObject o = new JSONObject();
            o.put("id", g.getString("id"));
            o.put("my_price", price.toPlainString());
            r.message = "报价成功";
            return o;
        });
        // waybills
        s.on("/app/waybill/list", true, r -> {
            String status = r.p("status");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject w : sorted(State.mine(st.waybills, r.crew))) {
                if ((status.isEmpty() || "-1".equals(status) || status.equals(w.getString("status")))
                        && inDates(w, r.p("start_time"), r.p("end_time"))
                        && w.getString("waybill_no").contains(r.p("waybill_no"))) {
                    out.add(waybillOut(r, w));
                }
            }
            return State.page(out, r);
        });
        s.on("/app/waybill/detail", true, r -> detail(st, r, waybill(st, r, r.need("orderId", "运单"))));
        s.on("/app/waybill/history", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject w : sorted(State.mine(st.waybills, r.crew))) {
                int status = w.getIntValue("status");
                if ((status == DONE || status == CANCELLED) && inDates(w, r.p("startTime"), r.p("endTime"))) {
                    JSONObject o = new JSONObject();
                    o.put("id", w.getString("id"));
                    o.put("orderId", w.getString("order_id"));
                    o.put("orderNo", w.getString("waybill_no"));
                    o.put("taskStatus", status == DONE ? "501" : "539");
                    o.put("goodsName", w.getString("goods_name"));
                    o.put("totalNumber", w.getString("goods_number"));
                    o.put("charge", w.getString("total_freight"));
                    o.put("startAreaName", w.getString("start_area"));
                    o.put("endAreaName", w.getString("end_area"));
                    o.put("shipperAddress", w.getString("shipping_address"));
                    o.put("totalWeight", w.getString("weight"));
                    o.put("totalVolume", w.getString("volume"));
                    o.put("createTime", State.format(w.getLongValue("create_time")));
                    out.add(o);
                }
            }
            return State.page(out, r);
        });
        s.on("/app/waybill/dispatch", true, r -> {
            JSONObject w = waybill(st, r, r.need("order_id", "运单"));
            need(w, WAITING, "待出船");
            useShip(st, r, w, r.need("ship_id", "船舶"));
            setStatus(w, ON_THE_WAY);
            r.message = "出船成功";
            return new JSONObject();
        });
        BoatServer.Handler accept = r -> {
            JSONObject w = waybill(st, r, r.need("orderId", "运单"));
            need(w, WAITING, "待出船");
            if (!r.p("truckId").isEmpty()) {
                useShip(st, r, w, r.p("truckId"));
            }
            r.message = "接单成功";
            return null;
        };
        s.on("/app/waybill/grab", true, accept);
        s.on("/app/waybill/accept", true, accept);
        s.on("/app/waybill/refuse", true, r -> cancel(st, r, "已拒绝该运单"));
        s.on("/app/waybill/cancel", true, r -> cancel(st, r, "运单已取消"));
        s.on("/app/waybill/confirm", true, r -> {
            JSONObject w = waybill(st, r, r.need("orderId", "运单"));
            need(w, ON_THE_WAY, "运输中");
            setStatus(w, DONE);
            w.put("sign_time", State.format(System.currentTimeMillis()));
            r.message = "已确认收货";
            return null;
        });
        s.on("/app/waybill/arrival", true, r -> {
            JSONObject w = waybill(st, r, r.need("orderId", "运单"));
            need(w, ON_THE_WAY, "运输中");
            w.put("status_name", "已到港");
            r.message = "已确认到港";
            return null;
        });
        s.on("/app/waybill/sign", true, r -> {
            JSONObject w = State.need(State.mine(st.waybills, r.crew), "send_ship_id", r.need("send_ship_id", "运单"), "运单");
            need(w, ON_THE_WAY, "运输中");
            number(r.need("sign_weight", "签收重量"), "签收重量");
            List<String> photos = UserApi.storeFiles(st, r);
            if (photos.isEmpty()) {
                throw fail("请上传签收照片");
            }
            w.put("receipt_photos", String.join(",", photos));
            w.put("sign_time", r.p("sign_time").isEmpty() ? State.format(System.currentTimeMillis()) : r.p("sign_time"));
            setStatus(w, DONE);
            r.message = "签收成功";
            return String.join(",", photos);
        });
        // incidents on the way
        s.on("/app/exception/upload", true, r -> {
            JSONObject w = null;
            if (!r.p("send_ship_id").isEmpty()) {
                w = State.need(State.mine(st.waybills, r.crew), "send_ship_id", r.p("send_ship_id"), "运单");
            } else if (!r.p("order_id").isEmpty()) {
                w = waybill(st, r, r.p("order_id"));
            }
            JSONObject e = new JSONObject();
            e.put("id", st.newId());
            e.put("crew_id", r.crew.getString("id"));
            e.put("title", r.need("title", "异常类型"));
            e.put("content", r.need("content", "异常描述"));
            e.put("photo", String.join(",", UserApi.storeFiles(st, r)));
            e.put("waybill_id", w == null ? null : w.getString("id"));
            e.put("ship_name", w == null ? "" : w.getString("ship_name"));
            e.put("send_ship_no", w == null ? "" : w.getString("waybill_no"));
            e.put("driver_phone", r.crew.getString("username"));
            e.put("address", r.crew.getString("last_address"));
            e.put("create_time", System.currentTimeMillis());
            st.incidents.add(e);
            r.message = "上报成功";
            return e.getString("photo");
        });
        s.on("/app/exception/list", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject e : sorted(State.mine(st.incidents, r.crew))) {
                JSONObject o = (JSONObject) e.clone();
                o.put("photo_urls", urls(r, e.getString("photo")));
                out.add(o);
            }
            return State.page(out, r);
        });
    }

    private static List<JSONObject> sorted(List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>(list);
        out.sort(NEWEST);
        return out;
    }

    private static List<String> urls(Req r, String names) {
        List<String> out = new ArrayList<>();
        for (String n : names == null ? new String[0] : names.split(",")) {
            if (!n.isEmpty()) {
                out.add(State.url(r, n));
            }
        }
        return out;
    }

    private static BigDecimal number(String s, String label) {
        try {
            BigDecimal n = new BigDecimal(s);
            if (n.signum() > 0) {
                return n;
            }
        } catch (NumberFormatException ignored) {
        }
        throw fail(label + "必须是大于0的数字");
    }

    private static boolean inDates(JSONObject o, String from, String to) {
        long t = o.getLongValue("create_time");
        return (from.isEmpty() || t >= State.millis(from, false)) && (to.isEmpty() || t <= State.millis(to, true));
    }

    private static JSONObject shipOut(Req r, JSONObject ship) {
        JSONObject o = (JSONObject) ship.clone();
        o.put("ship_id", ship.getString("id"));
        for (String p : PHOTOS) {
            o.put(p + "_url", State.url(r, ship.getString(p)));
        }
        return o;
    }

    private static Object saveShip(State st, Req r) {
        JSONObject ship;
        String name = r.need("ship_name", "船名");
        String type = r.need("ship_type", "船舶类型");
        JSONObject same = State.find(st.ships, "ship_name", name);
        if (r.p("ship_id").isEmpty()) {
            if (same != null) {
                throw fail("该船名已存在");
            }
            ship = new JSONObject();
            ship.put("id", String.valueOf(st.newId()));
            ship.put("crew_id", r.crew.getString("id"));
            st.ships.add(ship);
        } else {
            ship = State.need(State.mine(st.ships, r.crew), "id", r.p("ship_id"), "船舶");
            if (same != null && same != ship) {
                throw fail("该船名已存在");
            }
        }
        ship.put("ship_name", name);
        ship.put("ship_type", type);
        for (String k : new String[]{"ship_owner", "ship_mmsi", "own_name", "ship_own_mobile", "ship_cert_no", "ais", "ship_board_no"}) {
            ship.put(k, r.p(k));
        }
        ship.put("build_time", r.p("build_time").isEmpty() ? null : State.millis(r.p("build_time"), false));
        for (String p : PHOTOS) {
            Part part = r.file(p);
            if (part != null) {
                ship.put(p, st.store(part));
            }
        }
        ship.put("check_flag", 1);
        JSONObject o = new JSONObject();
        o.put("ship_id", ship.getString("id"));
        o.put("check_flag", 1);
        r.message = "船舶已保存，等待审核";
        return o;
    }

    private static JSONObject openGoods(State st, String id) {
        JSONObject g = State.need(st.goods, "id", id, "货源");
        if (!"1".equals(g.getString("status"))) {
            throw fail("该货源已被承运");
        }
        return g;
    }

    /** Taking goods with a ship makes a waybill that waits for its ship to leave (待出船). */
    private static Object saveTask(State st, Req r) {
        JSONObject g = openGoods(st, r.need("id", "货源"));
        if (r.crew.getBooleanValue("pause")) {
            throw fail("您已暂停接单，请先恢复接单");
        }
        JSONObject w = new JSONObject();
        useShip(st, r, w, r.need("ship_id", "船舶"));
        String id = String.valueOf(st.newId());
        w.put("id", id);
        w.put("order_id", id);
        w.put("send_ship_id", id);
        w.put("waybill_no", "YD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        w.put("crew_id", r.crew.getString("id"));
        w.put("goods_id", g.getString("id"));
        for (String k : new String[]{"goods_name", "weight", "volume", "goods_number", "goods_length", "goods_width",
                "goods_height", "start_area", "end_area", "has_tax", "remark",
                "consignee_name", "consignee_phone", "consignee_address"}) {
            w.put(k, g.get(k));
        }
        w.put("freight", g.getString("price"));
        w.put("total_freight", new BigDecimal(g.getString("price")).multiply(new BigDecimal(g.getString("weight"))).toPlainString());
        w.put("shipper_name", g.getString("publisher_name"));
        w.put("shipper_phone", g.getString("publisher_phone"));
        w.put("shipper_branch_id", g.getString("branch_id"));
        w.put("shipper_branch_name", g.getString("branch_name"));
        w.put("shipping_address", g.getString("branch_address"));
        w.put("create_time", System.currentTimeMillis());
        setStatus(w, WAITING);
        st.waybills.add(w);
        g.put("status", "2");
        JSONObject o = new JSONObject();
        o.put("waybill_id", id);
        o.put("waybill_no", w.getString("waybill_no"));
        r.message = "承运成功，请到运单中出船";
        return o;
    }

    private static void useShip(State st, Req r, JSONObject w, String shipId) {
        JSONObject ship = State.need(State.mine(st.ships, r.crew), "id", shipId, "船舶");
        if (ship.getIntValue("check_flag") != 2) {
            throw fail("船舶未通过审核，不能承运");
        }
        w.put("ship_id", ship.getString("id"));
        w.put("ship_name", ship.getString("ship_name"));
        w.put("plate_number", ship.getString("ship_name"));
    }

    private static JSONObject waybill(State st, Req r, String id) {
        return State.need(State.mine(st.waybills, r.crew), "order_id", id, "运单");
    }

    private static void need(JSONObject w, int status, String name) {
        if (w.getIntValue("status") != status) {
            throw fail("运单不是" + name + "状态（当前：" + w.getString("status_name") + "）");
        }
    }

    static void setStatus(JSONObject w, int status) {
        w.put("status", status);
        w.put("status_name", status == WAITING ? "待出船" : status == ON_THE_WAY ? "运输中" : status == DONE ? "已完成" : "已取消");
    }

    /** A waiting waybill is cancelled and its goods are offered again. */
    private static Object cancel(State st, Req r, String message) {
        JSONObject w = waybill(st, r, r.need("orderId", "运单"));
        need(w, WAITING, "待出船");
        setStatus(w, CANCELLED);
        State.find(st.goods, "id", w.getString("goods_id")).put("status", "1");
        r.message = message;
        return null;
    }

    private static JSONObject waybillOut(Req r, JSONObject w) {
        JSONObject o = (JSONObject) w.clone();
        o.remove("receipt_photos");
        o.put("receipt_photo_urls", urls(r, w.getString("receipt_photos")));
        return o;
    }

    /** The waybill as QueryTaskDetail reads it, with its goods and incidents on the way. */
    private static JSONObject detail(State st, Req r, JSONObject w) {
        JSONObject o = new JSONObject();
        o.put("orderId", w.getString("order_id"));
        o.put("orderNo", w.getString("waybill_no"));
        o.put("sendNo", w.getString("send_ship_id"));
        o.put("status", w.getString("status"));
        o.put("subStatus", w.getString("status_name"));
        o.put("plateNumber", w.getString("ship_name"));
        o.put("startAreaName", w.getString("start_area"));
        o.put("endAreaName", w.getString("end_area"));
        o.put("shipperName", w.getString("shipper_name"));
        o.put("shipperPhone", w.getString("shipper_phone"));
        o.put("shipperAddress", w.getString("shipping_address"));
        o.put("consigneeName", w.getString("consignee_name"));
        o.put("consigneePhone", w.getString("consignee_phone"));
        o.put("consigneeAddress", w.getString("consignee_address"));
        o.put("goodsName", w.getString("goods_name"));
        o.put("totalNumber", w.getString("goods_number"));
        o.put("totalWeight", w.getString("weight"));
        o.put("totalVolume", w.getString("volume"));
        o.put("length", w.getString("goods_length"));
        o.put("width", w.getString("goods_width"));
        o.put("height", w.getString("goods_height"));
        o.put("mainLineCharge", w.getString("freight"));
        o.put("totalCharge", w.getString("total_freight"));
        o.put("remark", w.getString("remark"));
        o.put("createTime", State.format(w.getLongValue("create_time")));
        o.put("submitTime", w.getString("sign_time"));
        JSONObject goods = new JSONObject();
        goods.put("goodsName", w.getString("goods_name"));
        goods.put("number", w.getString("goods_number"));
        goods.put("weight", w.getString("weight"));
        goods.put("volume", w.getString("volume"));
        goods.put("length", w.getString("goods_length"));
        goods.put("width", w.getString("goods_width"));
        goods.put("height", w.getString("goods_height"));
        o.put("goods", Arrays.asList(goods));
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject e : State.mine(st.incidents, r.crew)) {
            if (w.getString("id").equals(e.getString("waybill_id"))) {
                JSONObject ev = new JSONObject();
                ev.put("createTime", State.format(e.getLongValue("create_time")));
                ev.put("comment", e.getString("title") + "：" + e.getString("content"));
                ev.put("address", e.getString("address"));
                ev.put("imgNames", e.getString("photo"));
                events.add(ev);
            }
        }
        o.put("orderOnWayEvents", events);
        return o;
    }
}
