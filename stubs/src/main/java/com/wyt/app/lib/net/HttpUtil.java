// Stand-in for the maker's library com.wyt.app.lib: HTTP client (HttpURLConnection on a small executor, answers
// handed to the handler on the main thread). Keeps the server's "token" answer header and sends it back on every
// request except those whose params hold isToken=false.
package com.wyt.app.lib.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wyt.app.lib.base.ParametersConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtil {
    private static final String KEY_TOKEN = "http_token";
    private static final String KEY_TOKEN_TIME = "http_token_time";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtil");
            t.setDaemon(true);
            return t;
        }
    });
    private static String token;
    /** Token lifetime in seconds; 0 means the kept token never expires on this side. */
    private static long tokenOuttime;

    public static void setTokenOuttime(long seconds) {
        tokenOuttime = seconds;
    }

    public static void get(String url, Map<String, ?> params, HttpResponseHandler<?> handler) {
        send("GET", url, params, null, handler);
    }

    public static void post(String url, Map<String, ?> params, HttpResponseHandler<?> handler) {
        send("POST", url, params, null, handler);
    }

    public static void post(Context context, String url, Map<String, ?> params, HttpResponseHandler<?> handler) {
        post(url, params, handler);
    }

    /** Multipart POST: each entry of files is a part named by its key holding the file at its path. */
    public static void uploadFiles(String url, Map<String, String> files, Map<String, ?> params, HttpResponseHandler<?> handler) {
        send("MULTIPART", url, params, files, handler);
    }

    public static void uploadFiles(Context context, String url, Map<String, String> files, Map<String, ?> params,
                                   HttpResponseHandler<?> handler) {
        uploadFiles(url, files, params, handler);
    }

    private static void send(final String method, final String url, Map<String, ?> params,
                             final Map<String, String> files, final HttpResponseHandler<?> handler) {
        final Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getValue() != null) {
                fields.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        final boolean withToken = !"false".equals(fields.remove("isToken"));
        final Handler main = new Handler(Looper.getMainLooper());
        handler.onStart();
        EXECUTOR.execute(new Runnable() {
            public void run() {
                Runnable result;
                try {
                    result = handler.parse(execute(method, url, fields, files, withToken));
                } catch (Exception e) {
                    result = handler.failure(e.toString());
                }
                main.post(result);
            }
        });
    }

    private static String execute(String method, String url, Map<String, String> fields, Map<String, String> files,
                                  boolean withToken) throws IOException {
        String query = encode(fields);
        if ("GET".equals(method) && !query.isEmpty()) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new java.net.URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        String requestToken = withToken ? currentToken() : null;
        if (requestToken != null) {
            conn.setRequestProperty("token", requestToken);
        }
        if ("POST".equals(method)) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(query.getBytes("UTF-8"));
            out.close();
        } else if ("MULTIPART".equals(method)) {
            String boundary = "----wyt" + UUID.randomUUID().toString().replace("-", "");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + e.getValue() + "\r\n");
            }
            for (Map.Entry<String, String> e : files.entrySet()) {
                File file = new File(e.getValue());
                String type = URLConnection.guessContentTypeFromName(file.getName());
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                        + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
                InputStream in = new FileInputStream(file);
                copy(in, out);
                in.close();
                write(out, "\r\n");
            }
            write(out, "--" + boundary + "--\r\n");
            out.close();
        }
        int status = conn.getResponseCode();
        String newToken = conn.getHeaderField("token");
        if (newToken != null && !newToken.isEmpty()) {
            saveToken(newToken);
        }
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            throw new IOException("HTTP " + status);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        copy(in, body);
        in.close();
        conn.disconnect();
        return body.toString("UTF-8");
    }

    private static synchronized String currentToken() {
        ParametersConfig config = ParametersConfig.getInstance();
        if (token == null) {
            token = config.getString(KEY_TOKEN, null);
        }
        long age = System.currentTimeMillis() - config.getLong(KEY_TOKEN_TIME, 0L);
        return tokenOuttime > 0 && age > tokenOuttime * 1000 ? null : token;
    }

    private static synchronized void saveToken(String value) {
        token = value;
        ParametersConfig.getInstance().setString(KEY_TOKEN, value);
        ParametersConfig.getInstance().setLong(KEY_TOKEN_TIME, System.currentTimeMillis());
    }

    private static String encode(Map<String, String> fields) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
