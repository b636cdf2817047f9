// Stand-in for AgentWeb's com.just.agentweb.DefaultWebClient (not served by any registry): only the way
// of opening pages of other apps, which com.just.agentweb.WebViewClient applies.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { ASK }
}
