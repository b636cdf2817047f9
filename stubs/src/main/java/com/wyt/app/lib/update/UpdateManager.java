// Stand-in for the maker's library com.wyt.app.lib: asks the server for the newest version, offers it in an
// IOSDialog, downloads the APK and hands it to AppUpdateManager2.
package com.wyt.app.lib.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.wyt.app.lib.net.HttpUtil;
import com.wyt.app.lib.net.JsonResponseHttpHandler;
import com.wyt.app.lib.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class UpdateManager {

    /**
     * @param appType  sent as param "type"
     * @param platform sent as param "platform"
     * @param url      the version address (answers version_code, version_name, url, content)
     * @param showTip  not used: the app passes false (no tip)
     * @param handler  not used: the app passes null
     */
    public static void checkUpdate2019(final Activity activity, String appType, String platform, String url,
                                       boolean showTip, Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("type", appType);
        params.put("platform", platform);
        HttpUtil.get(url, params, new JsonResponseHttpHandler<JSONObject>(new TypeReference<JSONObject>() {
        }) {
            @Override
            public void onSuccess(JSONObject version, String message) {
                if (version.getIntValue("version_code") > currentVersionCode(activity)) {
                    offer(activity, version);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private static int currentVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private static void offer(final Activity activity, final JSONObject version) {
        new IOSDialog(activity).setTitle("发现新版本 " + version.getString("version_name"))
                .setMsg(version.getString("content"))
                .setPositiveButton("立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download(activity, version.getString("url"), version.getIntValue("version_code"));
                    }
                })
                .setNegativeButton("以后再说").show();
    }

    private static void download(final Activity activity, final String url, int versionCode) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        final File apk = new File(dir, "update_" + versionCode + ".apk");
        final Handler main = new Handler(Looper.getMainLooper());
        ToastUtils.toastShort("正在下载新版本…");
        new Thread(new Runnable() {
            public void run() {
                boolean ok = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new java.net.URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(60000);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(apk);
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                        out.close();
                        in.close();
                        ok = true;
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean done = ok;
                main.post(new Runnable() {
                    public void run() {
                        if (done) {
                            AppUpdateManager2.installApk(activity, apk);
                        } else {
                            ToastUtils.toastShort("新版本下载失败");
                        }
                    }
                });
            }
        }).start();
    }
}
