/*
 * Sends a request for the main account to go offline through HttpCom and logs the server's reply.
 * It reads tokens from LoginUserModel and LoginSubUserModel and sends nothing unless both are
 * non-empty, though only the main token goes into the request.
 * LoginSubUserModel.clearSubUserLoginInfo calls it before resetting the sub-user record.
 */
package com.ixtalor.paysdk.bean.model;

import com.ixtalor.paysdk.http.HttpCom;
import com.ixtalor.paysdk.http.NetRequestURL;
import com.ixtalor.paysdk.interfaces.NetWorkCallback;
import com.ixtalor.paysdk.utils.LogUtils;
import com.ixtalor.paysdk.utils.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class OffLineModel {
    private static OffLineModel instance;
    private String TAG = "OffLineModel";

    public static OffLineModel getInstance() {
        if (instance == null) {
            instance = new OffLineModel();
        }
        return instance;
    }

    public void requestOffLine() {
        LoginUserModel user = LoginUserModel.getInstance();
        LoginSubUserModel subUser = LoginSubUserModel.getInstance();

        if (user == null|| subUser == null ) {
            LogUtils.e(TAG, "用户未登录！");
            return;
        }
        // Both sessions must hold tokens; if either is empty, only an error is logged.
        if (TextUtils.isEmpty(user.getToken()) || TextUtils.isEmpty(subUser.getToken())){
            LogUtils.e(TAG, "用户未登录！");
            return;
        }

        HashMap<String, String> par = new HashMap<>();
        par.put("token", user.getToken());
        // The tag passed as the last argument comes back in each callback, and onSuccess ignores
        // any response whose tag differs.
        HttpCom.POST(NetRequestURL.getUserLogintimeSum, new NetWorkCallback() {
            @Override
            public void onSuccess(String json, String tag) {
                if (tag.equals("getUserLogintimeSum")) {
                    try {
                        JSONObject jb = new JSONObject(json);
                        // optInt gives 0 when code is absent or not numeric, so such a reply is
                        // logged as a failure; only code 1 counts as success. A body that is not
                        // JSON lands in the catch and logs no outcome line.
                        int code = jb.optInt("code");
                        String msg = jb.optString("msg");
                        if (code == 1) {
                            LogUtils.e(TAG,"请求下线成功：" + msg);
                        } else {
                            LogUtils.e(TAG,"请求下线失败：" + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String fails, String tag) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex, String tag) {

            }
        }, par, "getUserLogintimeSum");


    }
}
