// Stand-in of the platform's backend server (the real one is outside this project): HTTP on
// 127.0.0.1, routing, the answer envelope, form and multipart parsing, login tokens, stored files.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves every request under /otms on 127.0.0.1. Paths under /files/ return stored bytes directly.
 * Any other path is looked up in the routes map. Its Req is filled from the query and then from a
 * form or multipart body, and the crew member is looked up through State by the token header when
 * the route asks for a login. The handler then runs while holding the lock on the shared State.
 * Its result or Fail is wrapped in a JSON envelope of code, message and data, which is always sent
 * with HTTP status 200.
 */
public class BoatServer {

    static final String CONTEXT = "/otms";

    /** A failure answer: the envelope carries this code and message. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail(400, message);
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A file part of a multipart request. */
    static class Part {
        String filename;
        byte[] bytes;
    }

    /** One request: its params (query, form or multipart text), file parts and crew member. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        JSONObject crew;
        String base;
        String message = "操作成功";
        String token;

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key, String label) {
            String v = p(key);
            if (v.isEmpty() || "null".equals(v)) {
                throw fail("请填写" + label);
            }
            return v;
        }

        /** A file part holding data; the app sends an empty placeholder file when it has none. */
        Part file(String name) {
            Part part = files.get(name);
            return part == null || part.bytes.length == 0 ? null : part;
        }

        int page() {
            return p("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(p("page")));
        }

        int rows() {
            int rows = p("rows").isEmpty() ? 0 : Integer.parseInt(p("rows"));
            return rows < 1 ? Integer.MAX_VALUE : rows;
        }
    }

    final State state;
    private final HttpServer server;
    private final Map<String, Object[]> routes = new HashMap<>();

    private BoatServer(int port, State state) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(CONTEXT + "/", this::serve);
        UserApi.register(this);
        CargoApi.register(this);
    }

    /** Registers an address (path after the base); token tells whether it needs a login token. */
    void on(String path, boolean token, Handler handler) {
        routes.put(path, new Object[]{token, handler});
    }

    public static BoatServer start(int port) throws IOException {
        String seed = System.getProperty("boat.seed", "stubs/server/seed.json");
        BoatServer s = new BoatServer(port, new State(seed));
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
    }

    public void stop() {
        server.stop(0);
    }

    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.lastSms.get(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        BoatServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Boat server stand-in running; start the app with -Dboat.server=" + s.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
        if (path.startsWith("/files/")) {
            byte[] bytes;
            synchronized (state) {
                bytes = state.files.get(path.substring(7));
            }
            send(ex, bytes == null ? 404 : 200, "application/octet-stream", bytes == null ? new byte[0] : bytes);
            return;
        }
        Req r = new Req();
        JSONObject answer = new JSONObject();
        try {
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + CONTEXT;
            readParams(ex, r);
            Object[] route = routes.get(path);
            if (route == null) {
                throw new Fail(404, "没有这个接口：" + path);
            }
            synchronized (state) {
                if ((Boolean) route[0]) {
                    r.crew = state.crewOfToken(ex.getRequestHeaders().getFirst("token"));
                    if (r.crew == null) {
                        throw new Fail(500, "登录已失效，请重新登录");
                    }
                }
                answer.put("data", ((Handler) route[1]).handle(r));
            }
            answer.put("code", 200);
            answer.put("message", r.message);
        } catch (Fail f) {
            answer.put("code", f.code);
            answer.put("message", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            answer.put("code", 400);
            answer.put("message", "服务器错误：" + e);
        }
        if (r.token != null) {
            ex.getResponseHeaders().add("token", r.token);
        }
        byte[] out = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json;charset=UTF-8", out);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void readParams(HttpExchange ex, Req r) throws IOException {
        parseForm(ex.getRequestURI().getRawQuery(), r);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                parseMultipart(buf.toByteArray(), m.group(1), r);
            }
        } else {
            parseForm(new String(buf.toByteArray(), StandardCharsets.UTF_8), r);
        }
    }

    private static void parseForm(String s, Req r) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                r.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = headerAttr(head, "name");
            String filename = headerAttr(head, "filename");
            if (filename == null) {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                Part part = new Part();
                part.filename = filename;
                part.bytes = data;
                r.files.put(name, part);
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
