/*
 * Starts a payment: it checks that channel and game info has been read and that both the main
 * account and the sub-user are logged in. It then stamps the game and channel identifiers onto the
 * caller's order, stores the order and callback in this lazily created singleton, and opens
 * XTOrderPayActivity. The intent carries no extras, so the order and callback stay here, readable
 * through order() and getPayCallback().
 */
package com.ixtalor.paysdk.bean.pay;

import android.content.Context;
import android.content.Intent;

import com.ixtalor.open.OrderInfo;
import com.ixtalor.open.PayCallback;
import com.ixtalor.paysdk.activity.XTOrderPayActivity;
import com.ixtalor.paysdk.bean.model.LoginSubUserModel;
import com.ixtalor.paysdk.bean.model.LoginUserModel;
import com.ixtalor.paysdk.utils.LogUtils;
import com.ixtalor.paysdk.utils.TextUtils;
import com.ixtalor.paysdk.utils.ToastUtil;

/**
 * Keeps the callback and order of the payment in progress, exposed through getPayCallback() and
 * order().
 */
public class XTPayModel {
    private static final String TAG = "MCPayModel";
    private static XTPayModel payModel;
    private PayCallback payCallback;
    private OrderInfo currentOrderInfo = null;

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public OrderInfo order() {
        return currentOrderInfo;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public static XTPayModel getInstance() {
        if (payModel == null) {
            payModel = new XTPayModel();
        }
        return payModel;
    }

    private XTPayModel() {
    }

    /**
     * A failed check shows a toast and returns before anything is stored, so the previous order
     * and callback stay in place. orderInfo must be non-null, since setGameID is called on it.
     */
    public void pay(final Context context, OrderInfo orderInfo, PayCallback payCallback) {
        ChannelAndGameInfo channelInfo = ChannelAndGameInfo.getInstance();
        if (!channelInfo.haveReadGameInfo()) {
            ToastUtil.show(context, "渠道信息异常");
            return;
        }
        LoginUserModel userInfo = LoginUserModel.getInstance();
        LoginSubUserModel subUser = LoginSubUserModel.getInstance();

        LogUtils.e(TAG,"userInfo:" + userInfo.getToken() + "----->subUser:" + subUser.getToken());

        if (userInfo == null || TextUtils.isEmpty(userInfo.getToken()) || subUser == null || TextUtils.isEmpty(subUser.getToken())) {
            String msg = "用户未登录";
            LogUtils.e(TAG, msg);
            ToastUtil.show(context, msg);
            return;
        }

        // Stored before startActivity so both are already set when the activity is launched; the
        // OrderInfo passed in is modified in place, not copied.
        this.payCallback = payCallback;
        this.currentOrderInfo = orderInfo;
        currentOrderInfo.setGameID(channelInfo.getGameId());
        currentOrderInfo.setGameName(channelInfo.getGameName());
        currentOrderInfo.setChannelID(channelInfo.getChannelId());
        currentOrderInfo.setChannelName(channelInfo.getChannelName());


        Intent intent = new Intent(context, XTOrderPayActivity.class);
        context.startActivity(intent);
    }
}
