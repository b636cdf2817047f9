// Stand-in for AgentWeb's com.just.agentweb.WebChromeClient (not served by any registry): drives the
// AgentWeb's progress indicator.
package com.just.agentweb;

import android.webkit.WebView;

public class WebChromeClient extends android.webkit.WebChromeClient {
    AgentWeb agentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        agentWeb.showProgress(newProgress);
    }
}
