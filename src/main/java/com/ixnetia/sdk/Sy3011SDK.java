/*
 * A Channel whose init opens BaseWebActivity, where XTApi login and the web game run, and then
 * finishes the calling activity so the game page replaces it. initChannel only logs.
 */
package com.ixnetia.sdk;

import android.app.Activity;
import android.content.Intent;

import com.ixnetia.initmanager.Utils.LogUtils;
import com.ixnetia.initmanager.parse.channel.Channel;

import java.util.HashMap;

public class Sy3011SDK extends Channel {
    private final String TAG = "3011SDK";

    private Activity mActivity;
    private String json;

    @Override
    protected void initChannel() {
        LogUtils.d(TAG, getClass().getSimpleName() + " has init");
    }

    @Override
    public void init(Activity activity, HashMap<String, Object> map) {
        mActivity = activity;
        LogUtils.d(TAG, getClass().getSimpleName() + " init");
        // 跳转到网页游戏页面并关闭当前页面
        mActivity.startActivity(new Intent(mActivity, BaseWebActivity.class));
        mActivity.finish();
    }

    @Override
    public String getChannelID() {
        // No channel ID is supplied; callers always receive null.
        return null;
    }

}
