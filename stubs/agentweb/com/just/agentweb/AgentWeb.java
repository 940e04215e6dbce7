// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: only what this project calls,
// over a plain android.webkit.WebView.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** The web creator and the JS interface holder are this object in the stand-in. */
    public AgentWeb getWebCreator() {
        return this;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public AgentWeb getJsInterfaceHolder() {
        return this;
    }

    public AgentWeb addJavaObject(String name, Object object) {
        mWebView.addJavascriptInterface(object, name);
        return this;
    }

    public enum SecurityType { STRICT_CHECK }

    /** Collects the settings; go(url) puts the web view into the parent and loads the address. */
    public static class Builder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mParams;
        private WebChromeClient mChromeClient;
        private WebViewClient mClient;
        private IWebLayout mWebLayout;

        private Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            mParent = parent;
            mParams = params;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            mChromeClient = client;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            mClient = client;
            return this;
        }

        public Builder setWebLayout(IWebLayout webLayout) {
            mWebLayout = webLayout;
            return this;
        }

        // Progress bar, error page, security checks and URL policies are not modelled.
        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder setMainFrameErrorView(int layoutRes, int clickViewId) {
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public Builder interceptUnkownUrl() {
            return this;
        }

        public Builder createAgentWeb() {
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            WebView webView = mWebLayout != null ? mWebLayout.getWebView() : new WebView(mActivity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(mClient);
            webView.setWebChromeClient(mChromeClient);
            // The layout's WebView itself goes into the parent, whereas real AgentWeb adds the
            // IWebLayout's getLayout() container that wraps the WebView.
            mParent.addView(webView, mParams);
            webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }
}
