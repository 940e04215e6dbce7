/*
 * Bridges a web page's script calls to native code. The page calls goLogin or goPay with a string,
 * each call is re-posted to the activity's UI thread, and there the same string is handed to the
 * callback passed in at construction.
 */
package com.ixnetia.initmanager;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

/**
 * 网页脚本调用的对象：goLogin / goPay 的数据在主线程交给回调。
 */
public class AndroidInterfaceWeb {
    /**
     * Supplies runOnUiThread, so callback methods run on this activity's main thread.
     */
    private final Activity mActivity;
    private final WebJsInterfaceCallback mCallback;

    public AndroidInterfaceWeb(AgentWeb agentWeb, Activity activity, WebJsInterfaceCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    @JavascriptInterface
    public void goLogin(final String data) {
        // Script interface methods are invoked off the main thread, so the data is re-posted
        // before the callback touches any views.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallback.goLogin(data);
            }
        });
    }

    @JavascriptInterface
    public void goPay(final String data) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallback.goPay(data);
            }
        });
    }

    public interface WebJsInterfaceCallback {
        void goLogin(String data);

        void goPay(String data);
    }
}
