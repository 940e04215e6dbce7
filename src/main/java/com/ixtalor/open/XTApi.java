/*
 * Singleton front of the SDK. setOption points the request addresses at the configured host. login
 * fetches the server configuration, shows LoginDialog on the top activity and, on success, reports
 * the sub-account and branches on real-name status: a verified account gets notices and
 * postPiService, an unverified one gets the authentication screen. logout clears both user models,
 * stops the anti-addiction worker and reports -5 or -6. The request methods share the Answer
 * callback, which hands a code-1 answer's data on.
 */
package com.ixtalor.open;

import android.app.Activity;

import com.ixtalor.paysdk.bean.SdkDomain;
import com.ixtalor.paysdk.bean.model.LoginSubUserModel;
import com.ixtalor.paysdk.bean.model.LoginUserModel;
import com.ixtalor.paysdk.bean.pay.XTPayModel;
import com.ixtalor.paysdk.dialog.LoginDialog;
import com.ixtalor.paysdk.http.HttpCom;
import com.ixtalor.paysdk.http.NetRequestURL;
import com.ixtalor.paysdk.interfaces.NetWorkCallback;
import com.ixtalor.paysdk.service.PostPiService;
import com.ixtalor.paysdk.utils.ActivityStackHelper;
import com.ixtalor.paysdk.utils.LogUtils;
import com.ixtalor.paysdk.utils.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * The SDK's entry point: login, logout, notices, role upload and payment over XTApiDelegate.
 */
public class XTApi extends XTApiDelegate {
    private static final String TAG = "XTApi";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static XTApi instance;
    /**
     * Kept so that the no-argument login() reports to the last callback given.
     */
    private XTLoginCallback loginCallback;
    /**
     * Stored by logout(callback) and invoked only by logout().
     */
    private XTLogoutCallback logoutCallback;
    // 是否必须实名认证，由服务器配置决定
    private boolean isAuthentication = true;

    private XTApi() {
    }

    public static XTApi getInstance() {
        if (instance == null) {
            instance = new XTApi();
        }
        return instance;
    }

    @Override
    public void setDebug(boolean isDebug) {
        // A static flag, so it affects all of the SDK's LogUtils output.
        LogUtils.DEBUG = isDebug;
    }

    /** The request addresses follow the option at once: a login may come before SdkDomain.init runs. */
    @Override
    public void setOption(XTOption option) {
        super.setOption(option);
        NetRequestURL.getInstance().setIpAddress(option.getIpAddress());
        NetRequestURL.getInstance().initUrl();
    }

    @Override
    public void obtainConfiguration() {
        // The request is asynchronous. Until its answer arrives, isAuthentication keeps its
        // previous value, which starts as true.
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", SdkDomain.getInstance().getGame_id());
        HttpCom.POST(NetRequestURL.getConfiguration, new Answer() {
            @Override
            void onData(JSONObject data) {
                // A missing field reads as 0, which turns the requirement off.
                isAuthentication = data.optInt("isAuthentication") == 1;
            }
        }, params, "getConfiguration");
    }

    @Override
    public void login() {
        // Before any login(callback) this field is null, and the result then goes unreported,
        // because the listener checks callback for null.
        login(loginCallback);
    }

    @Override
    public void login(XTLoginCallback callback, int time) {
        login(callback);
    }

    @Override
    public void login(final XTLoginCallback callback) {
        this.loginCallback = callback;
        obtainConfiguration();
        // Each call creates a new dialog and adds it to dialogs.
        final LoginDialog dialog = new LoginDialog();
        dialogs.add(dialog);
        dialog.setOnLoginListener(new LoginDialog.OnLoginListener() {
            @Override
            public void onLoginSuccess(boolean isVisitor, boolean isRegister) {
                LoginSubUserModel user = LoginSubUserModel.getInstance();
                // Code 1 results carry the sub-account's token, uid, ID card and real name.
                if (callback != null)
                    callback.onFinish(new XTUserResult(1, user.getToken(), user.getUid(), user.getIdCard(), user.getRealName()));
                // 未实名的账号先实名认证，轮询按未实名身份进行
                boolean isRealName = LoginUserModel.getInstance().getIdCardStatus() == 1;
                startOnlineTimePollingTask(isRealName);
                // 再次登录时服务已绑定，不会再次连接：轮询在此按新身份重新开始
                getAntiAddictionWorkerConnection().restart(isRealName);
                if (isRealName) {
                    getNoticeContent();
                    postPiService();
                } else {
                    showAuthentication(isAuthentication, isVisitor, isRegister);
                }
            }

            @Override
            public void onLoginFailure(String msg) {
                // Failures carry code -1 and empty strings, never null.
                if (callback != null) callback.onFinish(new XTUserResult(-1, "", "", "", ""));
            }
        });
        // The dialog is shown on whichever activity ActivityStackHelper reports as top.
        ActivityStackHelper.getDefault().getStackTopActivity(new ActivityStackHelper.OnCallback() {
            @Override
            public void onCallback(Activity activity) {
                dialog.showDialog(activity.getFragmentManager(), LoginDialog.class.getSimpleName());
            }
        });
    }

    @Override
    public void logout(XTLogoutCallback callback) {
        this.logoutCallback = callback;
    }

    @Override
    public void logout() {
        // Computed before the models are cleared, because clearing removes the token. A non-empty
        // token gives -5, and an empty one gives -6.
        boolean loggedIn = !TextUtils.isEmpty(LoginUserModel.getInstance().getToken());
        getAntiAddictionWorkerConnection().stop();
        LoginSubUserModel.getInstance().clearSubUserLoginInfo();
        LoginUserModel.getInstance().clearUserLoginInfo(getContext());
        PostPiService.getInstance().close(getContext());
        dismissAllowingStateLoss();
        showFloatingBall(false);
        if (logoutCallback != null) logoutCallback.onCallback(new XTExitResult(loggedIn ? -5 : -6));
    }

    @Override
    protected void getNoticeContent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", SdkDomain.getInstance().getGame_id());
        params.put("token", LoginUserModel.getInstance().getToken());
        HttpCom.POST(NetRequestURL.getNotice, new Answer() {
            @Override
            void onData(JSONObject data) {
                // The notice dialog appears only when content is non-empty; title and link may be
                // empty.
                if (!TextUtils.isEmpty(data.optString("content")))
                    showNoticeDialog(data.optString("title"), data.optString("content"), data.optString("link"));
            }
        }, params, "getNotice");
    }

    @Override
    public void setUserPlayerCharacters(UpdateRoleInfo roleInfo) {
        // Every field is put in as is, including nulls, next to the current token and game_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", LoginUserModel.getInstance().getToken());
        params.put("game_id", SdkDomain.getInstance().getGame_id());
        params.put("serverid", roleInfo.getServerid());
        params.put("servername", roleInfo.getServername());
        params.put("roleid", roleInfo.getRoleid());
        params.put("rolename", roleInfo.getRolename());
        params.put("rolelevel", roleInfo.getRolelevel());
        params.put("roleviplevel", roleInfo.getRoleviplevel());
        params.put("rolegold", roleInfo.getRolegold());
        params.put("rolediamond", roleInfo.getRolediamond());
        params.put("roleprofession", roleInfo.getRoleprofession());
        params.put("reincarnationlevel", roleInfo.getReincarnationlevel());
        params.put("combat", roleInfo.getCombat());
        params.put("extend", roleInfo.getExtend());
        HttpCom.POST(NetRequestURL.uploadRole, new Answer() {
            @Override
            void onData(JSONObject data) {
                LogUtils.d(TAG, "角色信息上传成功");
            }
        }, params, "uploadRole");
    }

    public void startPay(Activity activity, OrderInfo orderInfo, PayCallback payCallback) {
        // The pay flow and the PayCallback result codes live in XTPayModel and XTOrderPayActivity.
        XTPayModel.getInstance().pay(activity, orderInfo, payCallback);
    }

    /**
     * Hands the data of an answer with code 1 on; any other answer or a failure is logged.
     */
    private abstract static class Answer implements NetWorkCallback {
        /**
         * Receives the answer's "data" object, never null.
         */
        abstract void onData(JSONObject data);

        @Override
        public void onSuccess(String result, String tag) {
            try {
                JSONObject json = new JSONObject(result);
                // For example, {"code":1,"data":{...}} reaches onData, while {"code":0,"msg":"x"}
                // logs "tag: x". Code 1 without a data object is only logged.
                if (json.optInt("code") == 1 && json.optJSONObject("data") != null) onData(json.optJSONObject("data"));
                else LogUtils.e(TAG, tag + ": " + json.optString("msg"));
            } catch (JSONException e) {
                LogUtils.e(TAG, tag + ": " + e);
            }
        }

        @Override
        public void onFailure(String error, String tag) {
            LogUtils.e(TAG, tag + ": " + error);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex, String tag) {
            LogUtils.e(TAG, tag + ": cancelled");
        }
    }
}
