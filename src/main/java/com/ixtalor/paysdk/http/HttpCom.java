/*
 * Wraps xUtils form posting so every SDK request goes through one call with a tag. The tag is
 * handed back to the callback, which lets one callback serve several requests.
 */
package com.ixtalor.paysdk.http;

import com.ixtalor.paysdk.interfaces.NetWorkCallback;
import com.ixtalor.paysdk.utils.LogUtils;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds only static helpers and keeps no state between requests.
 */
public class HttpCom {
    /**
     * Posts the map's fields as a form through xUtils; the answer reaches the callback on the UI
     * thread with the given tag.
     */
    public static void POST(String url, final NetWorkCallback callback, Map<String, String> params, final String tag) {
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are sent as empty strings, and a null map sends no fields.
                requestParams.addBodyParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        LogUtils.d("HttpCom", tag + " -> " + url + " " + params);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("HttpCom", tag + " <- " + result);
                // callback must be non-null, because each of these paths calls it directly.
                callback.onSuccess(result, tag);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("HttpCom", tag + " failed: " + ex);
                // String.valueOf turns a missing exception message into the text "null" instead of
                // passing null on.
                callback.onFailure(String.valueOf(ex.getMessage()), tag);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onCancelled(cex, tag);
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
