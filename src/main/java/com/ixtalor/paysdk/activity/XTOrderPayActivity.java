/*
 * Payment screen. onCreate reads the order held by XTPayModel and displays its name, description
 * and price. Pressing pay disables the button and posts every order field with the user's token.
 * The answer's status, or "-1" on any error, or "2" on Back, goes through finishWith, which
 * reports at most once and closes the screen.
 */
package com.ixtalor.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtalor.open.OrderInfo;
import com.ixtalor.paysdk.bean.model.LoginUserModel;
import com.ixtalor.paysdk.bean.pay.XTPayModel;
import com.ixtalor.paysdk.http.HttpCom;
import com.ixtalor.paysdk.http.NetRequestURL;
import com.ixtalor.paysdk.interfaces.NetWorkCallback;
import com.ixtalor.paysdk.utils.LogUtils;
import com.ixtalor.paysdk.utils.XTInflaterUtils;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Shows the order XTPayModel holds and posts it when the user pays. The result goes to the
 * model's PayCallback: "0" paid, "1" awaiting confirmation, "2" left without paying, "-1" failed.
 */
public class XTOrderPayActivity extends Activity {
    private static final String TAG = "XTOrderPayActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XTInflaterUtils.getLayout(this, "xt_activity_order_pay"));
        // The order must be placed in XTPayModel before this activity starts; it is captured once
        // for the click handler.
        final OrderInfo order = XTPayModel.getInstance().order();
        int price = order.getProductPrice();
        text("xt_tv_order_name").setText(order.getProductName());
        text("xt_tv_order_desc").setText(order.getProductDesc());
        // Fen are split into yuan and two-digit fen: 1234 gives ¥12.34, 5 gives ¥0.05. Locale.US
        // keeps the digits ASCII.
        text("xt_tv_order_price").setText(String.format(Locale.US, "¥%d.%02d", price / 100, price % 100));
        findViewById(XTInflaterUtils.getId(this, "xt_btn_order_pay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before posting so a second tap cannot send a second order. The screen
                // closes when the answer comes, so the button is never re-enabled.
                v.setEnabled(false);
                pay(order);
            }
        });
    }

    /**
     * Looks a TextView up by its resource name.
     */
    private TextView text(String name) {
        return findViewById(XTInflaterUtils.getId(this, name));
    }

    private void pay(OrderInfo order) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", LoginUserModel.getInstance().getToken());
        params.put("product_name", order.getProductName());
        params.put("product_desc", order.getProductDesc());
        // Posted as a fen count, the same unit used for display.
        params.put("price", String.valueOf(order.getProductPrice()));
        params.put("cp_number", order.getCpNumber());
        params.put("server_id", order.getGameServerId());
        params.put("server_name", order.getGameServerName());
        params.put("user_id", order.getGameUserId());
        params.put("user_name", order.getGameUserName());
        params.put("game_id", order.getGameID());
        params.put("game_name", order.getGameName());
        params.put("channel_id", order.getChannelID());
        params.put("channel_name", order.getChannelName());
        HttpCom.POST(NetRequestURL.pay, new NetWorkCallback() {
            @Override
            public void onSuccess(String result, String tag) {
                // Remains "-1" unless a code-1 answer carries data.status.
                String code = "-1";
                try {
                    JSONObject json = new JSONObject(result);
                    // The status string is passed to the callback unchanged. If data or status is
                    // missing, getJSONObject or getString throws, and the result stays "-1".
                    if (json.optInt("code") == 1) code = json.getJSONObject("data").getString("status");
                    else LogUtils.e(TAG, json.optString("msg"));
                } catch (JSONException e) {
                    LogUtils.e(TAG, String.valueOf(e));
                }
                finishWith(code);
            }

            @Override
            public void onFailure(String error, String tag) {
                // Transport failures and cancellations both report "-1".
                finishWith("-1");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex, String tag) {
                finishWith("-1");
            }
        }, params, "pay");
    }

    @Override
    public void onBackPressed() {
        // Leaving with Back reports "2" instead of letting the activity close silently.
        finishWith("2");
    }

    /**
     * Reports the code once and closes; an answer arriving after Back is dropped.
     */
    private void finishWith(String code) {
        // The first call ends the activity, so any later call returns here without reporting
        // again.
        if (isFinishing()) return;
        XTPayModel.getInstance().getPayCallback().callback(code);
        finish();
    }
}
