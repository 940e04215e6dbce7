/*
 * Handles the update-check response posted by SdkDomain.showUpdateDialog. When the code is 1 and
 * href is non-empty, it builds and shows an UpdateDialog and stores the dialog, href and isup on
 * the shared SdkDomain. The cancel and confirm listeners later read them from there. Any other
 * code shows the server's message as a toast.
 */
package com.ixtalor.paysdk.bean;

import android.app.Activity;
import android.content.Context;

import com.ixtalor.paysdk.dialog.UpdateDialog;
import com.ixtalor.paysdk.interfaces.NetWorkCallback;
import com.ixtalor.paysdk.utils.LogUtils;
import com.ixtalor.paysdk.utils.TextUtils;
import com.ixtalor.paysdk.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

class UpdateCallback implements NetWorkCallback {

    final SdkDomain domain;
    final Context context;
    private final Activity activity;

    UpdateCallback(SdkDomain domain, Context context, Activity activity) {
        this.domain = domain;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result, String type) {
        // Responses with any other type tag are ignored.
        if (type.equals("getUpdateInfo")) {
            try {
                JSONObject object = new JSONObject(result);
                // optInt gives 0 when code is absent or not a number, so such a response takes the
                // toast branch.
                int code = object.optInt("code");
                String msg = object.optString("msg");
                if (code == 1) {
                    // Unlike the opt calls, getJSONObject throws when data is missing or not an
                    // object. That exception, like malformed JSON, is caught below and only
                    // printed.
                    JSONObject data = object.getJSONObject("data");
                    domain.href = data.optString("href");
                    domain.isup = data.optString("isup");
                    // optString returns an empty string for a missing href, which here means no
                    // update and no dialog.
                    if (!TextUtils.isEmpty(domain.href)) {
                        domain.noticeDialog = new UpdateDialog.Builder()
                                .setIsup(domain.isup)
                                .setHerf(domain.href)
                                .setOnCancleListener(new CancelClickListener(this))
                                .setOnConfirmListener(
                                        new ConfirmClickListener(this))

                                .show(context, activity.getFragmentManager());
                    } else {
                        LogUtils.e("SdkDomain", "当前游戏暂无更新！");
                    }
                } else {
                    ToastUtil.show(context, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String result, String type) {

    }

    @Override
    public void onCancelled(Callback.CancelledException cex, String type) {

    }
}
