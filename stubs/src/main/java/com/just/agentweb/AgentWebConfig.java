// Stand-in for AgentWeb's com.just.agentweb.AgentWebConfig (not served by any registry).
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebView;

public class AgentWebConfig {
    /** Deletes the WebView cache files of the app (shared by all its WebViews). */
    public static void clearDiskCache(Context context) {
        WebView webView = new WebView(context);
        webView.clearCache(true);
        webView.destroy();
    }
}
