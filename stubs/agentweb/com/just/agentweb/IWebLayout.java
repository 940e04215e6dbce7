// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: only what this project calls.
package com.just.agentweb;

import android.webkit.WebView;

/** The web layout: gives the WebView AgentWeb puts into its parent. */
public interface IWebLayout {
    WebView getWebView();
}
