// Stand-in of the platform's backend server: account addresses (logins, SMS codes, passwords,
// crew info, real-name review, card recognition, bank cards, messages, feedback, locations,
// remote config, app version, photo uploads).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.BoatServer.Fail;
import stubserver.BoatServer.Part;
import stubserver.BoatServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import static stubserver.BoatServer.fail;

class UserApi {

    private static final Random RANDOM = new Random();

    static void register(BoatServer s) {
        final State st = s.state;
        s.on("/app/crew/login", false, r -> login(st, r, State.find(st.crews, "username", r.need("username", "手机号"))));
        s.on("/app/crew/idCardLogin", false, r -> login(st, r, State.find(st.crews, "id_card_no", r.need("id_card_no", "身份证号"))));
        s.on("/app/crew/smsLogin", false, r -> {
            JSONObject crew = registered(st, r.need("username", "手机号"));
            checkCode(st, "login", crew.getString("username"), r.need("validate_num", "验证码"));
            return loginAnswer(st, r, crew);
        });
        s.on("/app/sms/login", false, r -> sendCode(st, r, "login"));
        s.on("/app/sms/reset", false, r -> sendCode(st, r, "reset"));
        s.on("/app/crew/resetPassword", false, r -> {
            JSONObject crew = registered(st, r.need("username", "手机号"));
            String pwd = r.need("pwd", "新密码");
            checkCode(st, "reset", crew.getString("username"), r.need("validate_num", "验证码"));
            crew.put("password", pwd);
            r.message = "密码已重置，请用新密码登录";
            return null;
        });
        s.on("/app/crew/modifyPassword", true, r -> {
            if (!r.need("old_pwd", "原密码").equals(r.crew.getString("password"))) {
                throw fail("原密码错误");
            }
            r.crew.put("password", r.need("new_pwd", "新密码"));
            r.message = "密码修改成功";
            return null;
        });
        s.on("/app/crew/info", true, r -> crewOut(r, r.crew));
        s.on("/app/crew/status", true, r -> {
            JSONObject o = new JSONObject();
            o.put("status", r.crew.getString("check_flag"));
            return o;
        });
        s.on("/app/crew/realName", true, r -> realName(st, r));
        s.on("/app/crew/headPhoto", true, r -> {
            Part part = r.file("head_photo");
            if (part == null) {
                throw fail("请选择头像照片");
            }
            r.crew.put("head_photo", st.store(part));
            r.message = "头像已更新";
            return State.url(r, r.crew.getString("head_photo"));
        });
        s.on("/app/crew/close", true, r -> {
            r.crew.put("closed", true);
            r.message = "账号已注销";
            return null;
        });
        s.on("/app/crew/pauseOrder", true, r -> {
            boolean pause = "1".equals(r.need("isPauseSendOrder", "接单状态"));
            r.crew.put("pause", pause);
            r.message = pause ? "已暂停接单" : "已恢复接单";
            return null;
        });
        s.on("/app/ocr/idCard", true, r -> recognize(r, "id_card_no_pt_front", "未能识别身份证信息，请重新拍摄身份证正面",
                "realname", "id_card_no", "sex", "address", "birth_date"));
        s.on("/app/ocr/bankCard", true, r -> recognize(r, "bank_photo", "未能识别银行卡，请重新拍摄",
                "bank_card_number", "bank_card_type", "bank_name", "valid_date"));
        s.on("/app/message/list", true, r -> {
            List<JSONObject> mine = State.mine(st.messages, r.crew);
            mine.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("create_time")).reversed());
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : State.page(mine, r)) {
                JSONObject o = (JSONObject) m.clone();
                o.put("create_time", State.format(m.getLongValue("create_time")));
                out.add(o);
            }
            return out;
        });
        s.on("/app/feedback/save", true, r -> {
            JSONObject f = new JSONObject();
            f.put("crew_id", r.crew.getString("id"));
            f.put("feedback", r.need("feedback", "反馈内容"));
            f.put("create_time", System.currentTimeMillis());
            st.feedbacks.add(f);
            System.out.println("Feedback from " + r.crew.getString("username") + ": " + f.getString("feedback"));
            r.message = "感谢您的反馈";
            return null;
        });
        s.on("/app/location/upload", false, r -> {
            JSONObject crew = State.find(st.crews, "id", r.p("userId"));
            if (crew == null || crew.getBooleanValue("closed")) {
                throw new Fail(500, "用户未登录");
            }
            JSONObject loc = new JSONObject();
            loc.put("crew_id", crew.getString("id"));
            loc.put("latitude", Double.parseDouble(r.need("latitude", "纬度")));
            loc.put("longitude", Double.parseDouble(r.need("longitude", "经度")));
            loc.put("address", r.p("address"));
            loc.put("create_time", System.currentTimeMillis());
            st.locations.add(loc);
            crew.put("last_address", r.p("address"));
            JSONObject o = new JSONObject();
            o.put("nextLocationFlag", 1);
            o.put("nextLocationTime", st.config("locationInterval"));
            return o;
        });
        s.on("/app/config/load", false, r -> {
            JSONObject v = st.seed.getJSONObject("versions");
            JSONObject o = new JSONObject();
            o.put("area_version", v.getString("area"));
            o.put("dictionary_version", v.getString("dictionary"));
            o.put("client_config_version", v.getString("client_config"));
            o.put("areas", st.seed.getJSONArray("areas"));
            o.put("dictionarys", st.seed.getJSONArray("dictionary"));
            o.put("configs", JSON.parseArray(st.seed.getJSONArray("configs").toJSONString().replace("{base}", r.base)));
            return o;
        });
        s.on("/app/version/latest", false, r -> {
            JSONObject v = st.seed.getJSONObject("app_version");
            JSONObject o = new JSONObject();
            o.put("version_code", v.getIntValue("version_code"));
            o.put("version_name", v.getString("version_name"));
            o.put("url", State.url(r, v.getString("file")));
            o.put("content", v.getString("content"));
            return o;
        });
        s.on("/app/file/upload", true, r -> {
            List<String> names = storeFiles(st, r);
            if (names.isEmpty()) {
                throw fail("没有收到照片");
            }
            r.message = "上传成功";
            return String.join(",", names);
        });
        s.on("/app/bankCard/types", true, r -> st.seed.getJSONArray("bank_types"));
        s.on("/app/bankCard/list", true, r -> State.page(State.mine(st.cards, r.crew), r));
        s.on("/app/bankCard/save", true, r -> saveCard(st, r));
        s.on("/app/bankCard/delete", true, r -> {
            List<JSONObject> mine = State.mine(st.cards, r.crew);
            JSONObject card = State.need(mine, "id", r.need("id", "银行卡"), "银行卡");
            st.cards.remove(card);
            mine.remove(card);
            if ("1".equals(card.getString("is_default")) && !mine.isEmpty()) {
                mine.get(0).put("is_default", "1");
            }
            r.message = "银行卡已删除";
            return null;
        });
    }

    /** The file parts file_0, file_1, ... in order, stored; gives their names. */
    static List<String> storeFiles(State st, Req r) {
        List<String> names = new ArrayList<>();
        for (int i = 0; r.files.containsKey("file_" + i); i++) {
            if (r.file("file_" + i) != null) {
                names.add(st.store(r.file("file_" + i)));
            }
        }
        return names;
    }

    private static Object login(State st, Req r, JSONObject crew) {
        if (crew == null) {
            throw fail("账号不存在");
        }
        if (!crew.getBooleanValue("closed") && !r.need("password", "密码").equals(crew.getString("password"))) {
            throw fail("密码错误");
        }
        return loginAnswer(st, r, crew);
    }

    private static Object loginAnswer(State st, Req r, JSONObject crew) {
        if (crew.getBooleanValue("closed")) {
            throw fail("该账号已注销");
        }
        r.token = UUID.randomUUID().toString().replace("-", "");
        long period = Long.parseLong(st.config("tokenPeriod")) * 1000;
        st.tokens.put(r.token, new long[]{crew.getLongValue("id"), System.currentTimeMillis() + period});
        r.message = "登录成功";
        return crewOut(r, crew);
    }

    /** The crew member as MLoginResponse / DriverInfo read him (photos as URLs, never the password). */
    private static JSONObject crewOut(Req r, JSONObject crew) {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"id", "username", "realname", "address", "id_card_no", "check_flag",
                "driver_age", "sex", "use_status"}) {
            o.put(k, crew.get(k));
        }
        o.put("head_photo", State.url(r, crew.getString("head_photo")));
        o.put("head_photo_url", o.get("head_photo"));
        o.put("id_card_no_pt_front", State.url(r, crew.getString("id_card_no_pt_front")));
        o.put("id_card_no_pt_back", State.url(r, crew.getString("id_card_no_pt_back")));
        o.put("has_pwd", crew.getString("password") == null ? 0 : 1);
        return o;
    }

    private static JSONObject registered(State st, String phone) {
        JSONObject crew = State.find(st.crews, "username", phone);
        if (crew == null) {
            throw fail("该手机号未注册");
        }
        if (crew.getBooleanValue("closed")) {
            throw fail("该账号已注销");
        }
        return crew;
    }

    private static Object sendCode(State st, Req r, String purpose) {
        String phone = r.need("username", "手机号");
        if (!phone.matches("1\\d{10}")) {
            throw fail("手机号格式不对");
        }
        registered(st, phone);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.smsCodes.put(purpose + phone, code);
        st.lastSms.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        r.message = "验证码已发送";
        return null;
    }

    /** A code is good once, and only the newest one sent for that purpose. */
    private static void checkCode(State st, String purpose, String phone, String code) {
        if (!code.equals(st.smsCodes.get(purpose + phone))) {
            throw fail("验证码错误");
        }
        st.smsCodes.remove(purpose + phone);
    }

    private static Object realName(State st, Req r) {
        String name = r.need("realname", "姓名");
        String idNo = r.need("id_card_no", "身份证号").toUpperCase();
        if (!idNo.matches("\\d{17}[\\dX]")) {
            throw fail("身份证号格式不对");
        }
        String[] sides = {"id_card_no_pt_front", "id_card_no_pt_back"};
        for (String side : sides) {
            if (r.file(side) == null && r.crew.getString(side) == null) {
                throw fail(side.endsWith("front") ? "请上传身份证正面照片" : "请上传身份证反面照片");
            }
        }
        for (String side : sides) {
            if (r.file(side) != null) {
                r.crew.put(side, st.store(r.file(side)));
            }
        }
        r.crew.put("realname", name);
        r.crew.put("id_card_no", idNo);
        String sex = r.p("sex");
        r.crew.put("sex", "女".equals(sex) || "2".equals(sex) ? 2 : "男".equals(sex) || "1".equals(sex) ? 1 : 0);
        r.crew.put("address", r.p("address"));
        r.crew.put("birth_date", r.p("birth_date"));
        r.crew.put("check_flag", 1);
        r.message = "已提交审核";
        return null;
    }

    /** Card recognition: the fields come from the PNG's tEXt chunk "card" (JSON). */
    private static Object recognize(Req r, String partName, String failMessage, String... fields) {
        Part part = r.file(partName);
        JSONObject card = part == null ? null : cardChunk(part.bytes);
        if (card == null) {
            throw fail(failMessage);
        }
        JSONObject o = new JSONObject();
        for (String f : fields) {
            o.put(f, card.getString(f));
        }
        r.message = "识别成功";
        return o;
    }

    private static JSONObject cardChunk(byte[] png) {
        byte[] signature = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
        if (png.length < 8 || !Arrays.equals(Arrays.copyOf(png, 8), signature)) {
            return null;
        }
        for (int pos = 8; pos + 8 <= png.length; ) {
            int len = ((png[pos] & 0xff) << 24) | ((png[pos + 1] & 0xff) << 16) | ((png[pos + 2] & 0xff) << 8) | (png[pos + 3] & 0xff);
            String type = new String(png, pos + 4, 4, StandardCharsets.ISO_8859_1);
            int data = pos + 8;
            if (len < 0 || data + len > png.length) {
                return null;
            }
            if ("tEXt".equals(type)) {
                String text = new String(png, data, len, StandardCharsets.UTF_8);
                int zero = text.indexOf('\0');
                if (zero > 0 && "card".equals(text.substring(0, zero))) {
                    return JSON.parseObject(text.substring(zero + 1));
                }
            }
            pos = data + len + 4;
        }
        return null;
    }

    private static Object saveCard(State st, Req r) {
        List<JSONObject> mine = State.mine(st.cards, r.crew);
        JSONObject card;
        if (!r.p("accountId").isEmpty()) {
            card = State.need(mine, "id", r.p("accountId"), "银行卡");
        } else {
            String owner = r.need("owner_name", "持卡人");
            String number = r.need("account_no", "银行卡号").replace(" ", "");
            String bank = r.need("bank_type", "开户银行");
            if (!number.matches("\\d{15,19}")) {
                throw fail("银行卡号格式不对");
            }
            if (r.crew.getString("realname") != null && !owner.equals(r.crew.getString("realname"))) {
                throw fail("只能绑定本人的银行卡");
            }
            if (State.find(mine, "account_no", number) != null) {
                throw fail("该银行卡已绑定");
            }
            JSONArray types = st.seed.getJSONArray("bank_types");
            JSONObject type = State.find(types.toJavaList(JSONObject.class), "bank_type", bank);
            if (type == null) {
                throw fail("不支持的开户银行：" + bank);
            }
            card = new JSONObject();
            card.put("id", String.valueOf(st.newId()));
            card.put("accountId", card.getString("id"));
            card.put("crew_id", r.crew.getString("id"));
            card.put("owner_name", owner);
            card.put("account_no", number);
            card.put("bank_type", bank);
            card.put("branch_no", type.getString("branch_no"));
            card.put("bank_branch_code", type.getString("branch_no"));
            card.put("bank_branch_name", bank);
            card.put("account_type", "1");
            card.put("is_default", mine.isEmpty() ? "1" : "0");
            st.cards.add(card);
            mine.add(card);
        }
        if ("1".equals(r.p("is_default"))) {
            for (JSONObject c : mine) {
                c.put("is_default", c == card ? "1" : "0");
            }
        }
        r.message = "银行卡已保存";
        return card.getString("id");
    }
}
