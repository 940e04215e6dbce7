package com.ixtalor.paysdk.interfaces;

import org.xutils.common.Callback;

/**
 * Answer of one HttpCom request; the tag is the one the request was posted with.
 */
public interface NetWorkCallback {
    void onSuccess(String result, String tag);

    void onFailure(String error, String tag);

    void onCancelled(Callback.CancelledException cex, String tag);
}
