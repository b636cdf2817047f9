// Stand-in of the platform's backend server: the data it keeps in memory while it runs, seeded
// from stubs/server/seed.json (or the file named by -Dboat.seed).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class State {

    final JSONObject seed;
    final List<JSONObject> crews, routes, ships, goods, waybills, cards, messages, incidents;
    final List<JSONObject> locations = new ArrayList<>();
    final List<JSONObject> feedbacks = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** token -> {crew id, expiry millis} */
    final Map<String, long[]> tokens = new HashMap<>();
    /** purpose + phone -> code */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    private int nextId = 10000;

    State(String seedPath) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        crews = list("crews");
        routes = list("routes");
        ships = list("ships");
        goods = list("goods");
        waybills = list("waybills");
        cards = list("bank_cards");
        messages = list("messages");
        incidents = list("incidents");
        JSONObject version = seed.getJSONObject("app_version");
        files.put(version.getString("file"), ("stand-in package of version " + version.getString("version_name"))
                .getBytes(StandardCharsets.UTF_8));
    }

    /** A seed list; its date strings ("yyyy-MM-dd HH:mm:ss") become millis as the entities expect. */
    private List<JSONObject> list(String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = seed.getJSONArray(key);
        for (int i = 0; i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            for (String k : new String[]{"create_time", "start_time", "end_time", "build_time"}) {
                if (o.get(k) instanceof String) {
                    o.put(k, millis(o.getString(k), false));
                }
            }
            out.add(o);
        }
        return out;
    }

    int newId() {
        return ++nextId;
    }

    static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    static JSONObject need(List<JSONObject> list, String key, String value, String what) {
        JSONObject o = find(list, key, value);
        if (o == null) {
            throw BoatServer.fail(what + "不存在：" + value);
        }
        return o;
    }

    /** Records of one crew member. */
    static List<JSONObject> mine(List<JSONObject> list, JSONObject crew) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) {
            if (crew.getString("id").equals(o.getString("crew_id"))) {
                out.add(o);
            }
        }
        return out;
    }

    static <T> List<T> page(List<T> all, BoatServer.Req r) {
        long from = (long) (r.page() - 1) * r.rows();
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + r.rows())));
    }

    JSONObject crewOfToken(String token) {
        long[] t = token == null ? null : tokens.get(token);
        if (t == null || t[1] < System.currentTimeMillis()) {
            return null;
        }
        JSONObject crew = find(crews, "id", String.valueOf(t[0]));
        return crew == null || crew.getBooleanValue("closed") ? null : crew;
    }

    String config(String name) {
        JSONArray configs = seed.getJSONArray("configs");
        for (int i = 0; i < configs.size(); i++) {
            if (name.equals(configs.getJSONObject(i).getString("code"))) {
                return configs.getJSONObject(i).getString("value");
            }
        }
        return null;
    }

    /** True when the area code is the given one or lies inside it (a city of that province). */
    boolean inArea(String code, String filter) {
        if (filter.isEmpty() || filter.equals(code)) {
            return true;
        }
        JSONObject area = find(areas(), "code", code);
        return area != null && filter.equals(area.getString("parent_code"));
    }

    List<JSONObject> areas() {
        return seed.getJSONArray("areas").toJavaList(JSONObject.class);
    }

    /** Stores an uploaded file and gives its new name. */
    String store(BoatServer.Part part) {
        String ext = part.filename.contains(".") ? part.filename.substring(part.filename.lastIndexOf('.')) : ".jpg";
        String name = "f" + newId() + ext.toLowerCase();
        files.put(name, part.bytes);
        return name;
    }

    static String url(BoatServer.Req r, String name) {
        return name == null || name.isEmpty() ? "" : r.base + "/files/" + name;
    }

    /** Millis of "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss"; endOfDay for a bare date. */
    static long millis(String s, boolean endOfDay) {
        try {
            long t = new SimpleDateFormat(s.length() == 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").parse(s).getTime();
            return s.length() == 10 && endOfDay ? t + 86399999L : t;
        } catch (ParseException e) {
            throw BoatServer.fail("时间格式不对：" + s);
        }
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis);
    }
}
