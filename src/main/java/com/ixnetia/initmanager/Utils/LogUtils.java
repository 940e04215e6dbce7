/*
 * Passes debug messages straight to android.util.Log.
 */
package com.ixnetia.initmanager.Utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
