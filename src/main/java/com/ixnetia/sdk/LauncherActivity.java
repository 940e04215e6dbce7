/*
 * Entry activity. On create it builds a new Sy3011SDK and calls init with itself and an empty map.
 */
package com.ixnetia.sdk;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

/**
 * 启动页：创建渠道并初始化，渠道打开游戏页面后关闭本页。
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map is empty, so any channel options have to come from elsewhere.
        new Sy3011SDK().init(this, new HashMap<>());
    }
}
