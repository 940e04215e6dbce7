/*
 * Supplies AgentWeb with one WebView, created with the activity as its context.
 */
package com.ixnetia.initmanager.widget;

import android.app.Activity;
import android.webkit.WebView;

import com.just.agentweb.IWebLayout;

/**
 * AgentWeb 使用的网页布局：一个 WebView。
 */
public class WebLayout implements IWebLayout {
    /**
     * Created once per layout, so every getWebView call returns the same view.
     */
    private final WebView mWebView;

    public WebLayout(Activity activity) {
        mWebView = new WebView(activity);
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }
}
