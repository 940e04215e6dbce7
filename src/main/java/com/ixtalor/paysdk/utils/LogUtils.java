package com.ixtalor.paysdk.utils;

import android.util.Log;

/**
 * SDK log output, written only while DEBUG is on (set from the option's debug flag).
 */
public class LogUtils {
    public static boolean DEBUG = false;

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, String.valueOf(msg));
    }

    public static void logerI(String tag, String msg) {
        if (DEBUG) Log.i(tag, String.valueOf(msg));
    }
}
