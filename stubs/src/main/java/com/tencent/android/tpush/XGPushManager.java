// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushManager (not served by any registry):
// registration is kept on the device, with a token derived from the package and the account.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.UUID;

public class XGPushManager {
    public static final String PREFS = "xg_push";

    /** Stores account and token in SharedPreferences {@link #PREFS}; answers onSuccess(token, 0) on the main thread. */
    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        final String token = UUID.nameUUIDFromBytes((context.getPackageName() + ":" + account)
                .getBytes(Charset.forName("UTF-8"))).toString();
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("account", account).putString("token", token).apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }
}
