/*
 * Parses a JSON object and returns one member as a string.
 */
package com.ixnetia.initmanager.Utils;

import com.google.gson.JsonParser;

public class GsonUtils {

    /** json 对象中 key 对应的字符串值 */
    public static String getValue(String json, String key) {
        // The text must be a JSON object that contains the key. For a missing key, get returns
        // null and getAsString then throws.
        return JsonParser.parseString(json).getAsJsonObject().get(key).getAsString();
    }
}
