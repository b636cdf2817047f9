// Stand-in for AgentWeb's com.just.agentweb.WebViewClient (not served by any registry): loads http(s)
// in the WebView, asks before handing other links to the app that opens them (or drops them when none
// does and unknown URLs are intercepted), and shows the AgentWeb's error page on main-frame errors.
package com.just.agentweb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {
    AgentWeb agentWeb;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return false;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(view.getContext().getPackageManager()) == null) {
            return agentWeb.interceptUnknownUrl;
        }
        new AlertDialog.Builder(agentWeb.activity)
                .setMessage("您需要离开当前页面前往其他应用吗？")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        agentWeb.activity.startActivity(intent);
                    }
                }).show();
        return true;
    }

    /** Called for main-frame errors on every API level (newer WebViews route them here). */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        agentWeb.showErrorPage();
    }
}
