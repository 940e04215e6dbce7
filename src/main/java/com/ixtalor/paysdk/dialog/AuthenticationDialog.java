/*
 * Collects a real name and ID number, checks that both are non-blank, and posts them with the
 * logged-in account's token to the real-name address. If the answer has code 1 and a data object,
 * the verified fields are written into both the account and sub-account singletons and
 * authenticationSuccess is called. Any other answer toasts the server message, closes the form and
 * calls authenticationFailure. A network failure or unreadable JSON only shows a toast, which
 * leaves the form open for another try.
 */
package com.ixtalor.paysdk.dialog;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixtalor.paysdk.base.XTBaseDialog;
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
 * The real-name form: name and ID number, sent with the account's token. An accepted answer fills
 * the account's card info before the listener hears of it; a refused one closes the form.
 */
public class AuthenticationDialog extends XTBaseDialog {
    private AuthenticationListener listener;

    public interface AuthenticationListener {
        void authenticationSuccess();

        void authenticationFailure();
    }

    public static class Builder {
        /**
         * The context is not used, and the dialog is shown with no arguments. The listener is
         * attached to the returned instance afterwards, which works because it is read only when
         * an answer arrives.
         */
        public AuthenticationDialog show(Context context, FragmentManager manager) {
            AuthenticationDialog dialog = new AuthenticationDialog();
            dialog.showDialog(manager, AuthenticationDialog.class.getSimpleName());
            return dialog;
        }
    }

    public void setAuthenticationListener(AuthenticationListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout("xt_dialog_authentication"), container, false);
        final EditText name = view.findViewById(getId("xt_et_real_name"));
        final EditText idCard = view.findViewById(getId("xt_et_id_card"));
        view.findViewById(getId("xt_btn_auth_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so entries made only of whitespace count as empty and
                // are refused before any request is sent.
                String realname = name.getText().toString().trim();
                String idcard = idCard.getText().toString().trim();
                if (TextUtils.isEmpty(realname)) {
                    ToastUtil.show(getActivity(), "请输入真实姓名");
                } else if (TextUtils.isEmpty(idcard)) {
                    ToastUtil.show(getActivity(), "请输入身份证号码");
                } else {
                    submit(realname, idcard);
                }
            }
        });
        return view;
    }

    private void submit(String realname, String idcard) {
        HashMap<String, String> params = new HashMap<>();
        // The token is read from the account singleton when the button is pressed, so the account
        // must already hold the token that login stored.
        params.put("token", LoginUserModel.getInstance().getToken());
        params.put("realname", realname);
        params.put("idcard", idcard);
        HttpCom.POST(NetRequestURL.realNameAuthentication, new NetWorkCallback() {
            @Override
            public void onSuccess(String result, String tag) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    // A code other than 1, or code 1 with no data object, both count as a refusal.
                    if (json.optInt("code") != 1 || data == null) {
                        ToastUtil.show(getActivity(), json.optString("msg"));
                        dismissAllowingStateLoss();
                        if (listener != null) listener.authenticationFailure();
                        return;
                    }
                    LoginUserModel user = LoginUserModel.getInstance();
                    user.setRealname(data.optString("realname"));
                    user.setIdcard(data.optString("idcard"));
                    // Status 1 is set here in the code rather than read from the answer; it marks
                    // the account as verified.
                    user.setIdCardStatus(1);
                    user.setPi(data.optString("pi"));
                    user.setIsReport(data.optInt("isReport"));
                    LoginSubUserModel.getInstance().setRealName(data.optString("realname"));
                    LoginSubUserModel.getInstance().setIdCard(data.optString("idcard"));
                    // The success path does not dismiss the form, so closing it is left to the
                    // listener.
                    if (listener != null) listener.authenticationSuccess();
                } catch (JSONException e) {
                    ToastUtil.show(getActivity(), "认证结果无法读取");
                }
            }

            @Override
            public void onFailure(String error, String tag) {
                // A network error neither closes the form nor calls the listener, so the player
                // can submit again.
                ToastUtil.show(getActivity(), "网络异常，请稍后再试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex, String tag) {
            }
        }, params, "realNameAuthentication");
    }
}
