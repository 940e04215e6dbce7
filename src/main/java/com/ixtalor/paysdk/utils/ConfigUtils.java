/*
 * Typed getters return the given default when the key is absent; each put or remove is its own
 * edit, applied asynchronously with apply.
 */
package com.ixtalor.paysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved settings, in one SharedPreferences file.
 */
public class ConfigUtils {
    private final SharedPreferences sp;

    public ConfigUtils(Context context) {
        sp = context.getSharedPreferences("xt_sdk_config", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * As with SharedPreferences generally, reading a key with a getter of a different type than it
     * was stored with throws ClassCastException.
     */
    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
