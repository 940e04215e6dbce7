/*
 * Posts the current login's token and PI with a line status to NetRequestURL.postPi, gated by a
 * started flag on the one shared instance. start sets the flag and reports "0" straight away.
 * setLineStatus forwards any status only while the flag is set, and close clears it so later
 * statuses are dropped. Answers and errors are only logged.
 */
package com.ixtalor.paysdk.service;

import android.content.Context;

import com.ixtalor.paysdk.bean.model.LoginUserModel;
import com.ixtalor.paysdk.http.HttpCom;
import com.ixtalor.paysdk.http.NetRequestURL;
import com.ixtalor.paysdk.interfaces.NetWorkCallback;
import com.ixtalor.paysdk.utils.LogUtils;

import java.util.HashMap;

import org.xutils.common.Callback;

/**
 * Reports the account's PI and its line status ("0" online, "1" offline) while started.
 */
public class PostPiService {
    private static final String TAG = "PostPiService";
    private static PostPiService instance;
    private boolean started;

    /**
     * Created lazily on the first call and kept from then on; the started flag lives on this one
     * instance.
     */
    public static PostPiService getInstance() {
        if (instance == null) {
            instance = new PostPiService();
        }
        return instance;
    }

    public void start(Context context) {
        started = true;
        post("0");
    }

    /** Reported only while started; logout sends "1" before closing. */
    public void setLineStatus(String status) {
        if (started) post(status);
    }

    public void close(Context context) {
        started = false;
    }

    /**
     * Token and PI are read at each call, so each report carries the login current at that moment.
     */
    private void post(String status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", LoginUserModel.getInstance().getToken());
        params.put("pi", LoginUserModel.getInstance().getPi());
        params.put("line_status", status);
        HttpCom.POST(NetRequestURL.postPi, new NetWorkCallback() {
            @Override
            public void onSuccess(String result, String tag) {
                LogUtils.d(TAG, "postPi: " + result);
            }

            @Override
            public void onFailure(String error, String tag) {
                LogUtils.e(TAG, "postPi: " + error);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex, String tag) {
            }
        }, params, "postPi");
    }
}
