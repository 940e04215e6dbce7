/*
 * Passes the Application to XTApi.init once, when the app process starts.
 */
package com.ixnetia.sdk;

import android.app.Application;

import com.ixtalor.open.XTApi;

public class ChannelApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        XTApi.getInstance().init(this);

    }
}
