/*
 * Signs an account in with the account name, password and the SDK's game id, and acts as its own
 * network callback. A successful answer is copied into the account and sub-account singletons, and
 * the credentials are saved to the base dialog's mConfig store for prefilling. The dialog is then
 * dismissed, and the listener learns whether the account is a visitor or newly registered. Every
 * failure path, including server refusals, unreadable answers and cancellation, goes through
 * onFailure, which shows a toast and tells the listener but keeps the dialog open for another
 * attempt.
 */
package com.ixtalor.paysdk.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixtalor.paysdk.base.XTBaseDialog;
import com.ixtalor.paysdk.bean.SdkDomain;
import com.ixtalor.paysdk.bean.model.LoginSubUserModel;
import com.ixtalor.paysdk.bean.model.LoginUserModel;
import com.ixtalor.paysdk.http.HttpCom;
import com.ixtalor.paysdk.http.NetRequestURL;
import com.ixtalor.paysdk.interfaces.NetWorkCallback;
import com.ixtalor.paysdk.utils.TextUtils;
import com.ixtalor.paysdk.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 账号登录框：保存的账号密码预先填入，登录成功后写入登录信息并关闭
 */
public class LoginDialog extends XTBaseDialog implements NetWorkCallback {
    private EditText etAccount;
    private EditText etPassword;
    private String account;
    private String password;
    private OnLoginListener onLoginListener;

    public interface OnLoginListener {
        void onLoginSuccess(boolean isVisitor, boolean isRegister);

        void onLoginFailure(String msg);
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 登录前不能关闭
        setCancelable(false);
        View view = inflater.inflate(getLayout("xt_dialog_login"), container, false);
        etAccount = view.findViewById(getId("xt_et_account"));
        etPassword = view.findViewById(getId("xt_et_password"));
        // Reads the keys that a successful login writes; if none are stored, both fields start
        // blank.
        etAccount.setText(mConfig.getString("user_name", ""));
        etPassword.setText(mConfig.getString("password", ""));
        view.findViewById(getId("xt_btn_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        return view;
    }

    private void login() {
        // The values are kept in fields so that onSuccess saves exactly what was sent, not what
        // the boxes hold when the answer arrives.
        account = etAccount.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtil.show(getActivity(), "请输入账号和密码");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        // If the game id is null, HttpCom sends it as an empty string.
        params.put("game_id", SdkDomain.getInstance().getGame_id());
        HttpCom.POST(NetRequestURL.login, this, params, "login");
    }

    @Override
    public void onSuccess(String result, String tag) {
        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.optJSONObject("data");
            // A refusal reuses onFailure with the server's msg, so the listener gets the same
            // message the toast shows.
            if (json.optInt("code") != 1 || data == null) {
                onFailure(json.optString("msg"), tag);
                return;
            }
            LoginUserModel user = LoginUserModel.getInstance();
            user.setToken(data.optString("token"));
            user.setUsername(data.optString("username"));
            user.setNickname(data.optString("nickname"));
            // getJSONObject throws when card_info or sub_user is missing, and the catch reports a
            // failure; the token and names already set keep their new values.
            JSONObject card = data.getJSONObject("card_info");
            user.setRealname(card.optString("realname"));
            user.setIdcard(card.optString("idcard"));
            user.setIdCardStatus(card.optInt("idcard_status"));
            user.setIsReport(card.optInt("isReport"));
            user.setPi(card.optString("pi"));
            JSONObject sub = data.getJSONObject("sub_user");
            LoginSubUserModel subUser = LoginSubUserModel.getInstance();
            subUser.setUid(sub.optString("uid"));
            subUser.setUser_play_token(sub.optString("user_play_token"));
            subUser.setNickname(sub.optString("nickname"));
            subUser.setIdCard(sub.optString("idcard"));
            subUser.setRealName(sub.optString("realname"));
            // The credentials are saved only after every field has been read, so an answer that
            // throws midway never overwrites the stored login.
            mConfig.put("user_name", account);
            mConfig.put("password", password);
            dismissAllowingStateLoss();
            // is_visitor and is_register count as true only when they equal 1; absent keys read as
            // 0, which means false.
            if (onLoginListener != null)
                onLoginListener.onLoginSuccess(data.optInt("is_visitor") == 1, data.optInt("is_register") == 1);
        } catch (JSONException e) {
            onFailure("登录数据异常", tag);
        }
    }

    @Override
    public void onFailure(String error, String tag) {
        ToastUtil.show(getActivity(), error);
        if (onLoginListener != null) onLoginListener.onLoginFailure(error);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex, String tag) {
        onFailure("登录已取消", tag);
    }
}
