/*
 * A bound service drives a self-rescheduling Runnable on a main-thread Handler. Each run posts one
 * online-time request and schedules the next run a minute later, without waiting for the answer.
 * Binding starts the polling, and the client uses the binder to reach the service and set the
 * callback. A time-up answer stops the schedule and reports through that callback, and destroying
 * the service also stops it.
 */
package com.ixtalor.paysdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ixtalor.paysdk.bean.model.LoginUserModel;
import com.ixtalor.paysdk.http.HttpCom;
import com.ixtalor.paysdk.http.NetRequestURL;
import com.ixtalor.paysdk.interfaces.NetWorkCallback;
import com.ixtalor.paysdk.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Asks the server for the account's online-time status once a minute, starting when bound with
 * the identity in "account_identity" (true: real-named). Server statuses: 1 playing, 2 time up;
 * time up ends the polling.
 */
public class AntiAddictionWorker extends Service {
    private static final String TAG = "AntiAddictionWorker";
    private static final long INTERVAL = 60 * 1000;
    private static final int STATUS_TIME_UP = 2;
    /**
     * The main looper keeps every poll and every stop on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAntiAddictionCallback callback;
    private boolean isRegister;

    public class LocalBinder extends Binder {
        public AntiAddictionWorker getWorker() {
            return AntiAddictionWorker.this;
        }
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            HashMap<String, String> params = new HashMap<>();
            params.put("token", LoginUserModel.getInstance().getToken());
            params.put("identity", isRegister ? "1" : "0");
            HttpCom.POST(NetRequestURL.getOnlineTime, new NetWorkCallback() {
                @Override
                public void onSuccess(String result, String tag) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Refusals, network failures and cancellations are all ignored, and the
                        // next poll that is already scheduled still runs.
                        if (json.optInt("code") != 1) return;
                        int status = json.getJSONObject("data").optInt("status");
                        // An answer can arrive before the connection has handed the callback over.
                        if (callback == null) return;
                        callback.onlineTimeStatus(status);
                        if (status == STATUS_TIME_UP) {
                            // run() has already rescheduled itself before this answer arrives, so
                            // stop() here removes that pending run.
                            stop();
                            callback.onAntiAddiction(isRegister);
                        }
                    } catch (JSONException e) {
                        LogUtils.e(TAG, "getOnlineTime: " + e);
                    }
                }

                @Override
                public void onFailure(String error, String tag) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cex, String tag) {
                }
            }, params, "getOnlineTime");
            // For example, a bind at t=0 polls at 0 s, 60 s, 120 s and so on, until stop() removes
            // the pending run.
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // A missing extra counts as not real-named.
        start(intent.getBooleanExtra("account_identity", false));
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    void setCallback(OnAntiAddictionCallback callback) {
        this.callback = callback;
    }

    /** Polls at once and then every interval as the given identity, replacing any running polling. */
    void start(boolean isRegister) {
        this.isRegister = isRegister;
        // Removing any pending run first stops a second start from leaving two chains of polls
        // running.
        stop();
        handler.post(poll);
    }

    void stop() {
        handler.removeCallbacks(poll);
    }
}
