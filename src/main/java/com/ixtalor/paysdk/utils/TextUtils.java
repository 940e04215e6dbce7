/*
 * True for null and for a zero-length sequence; whitespace alone counts as text.
 */
package com.ixtalor.paysdk.utils;

public class TextUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
