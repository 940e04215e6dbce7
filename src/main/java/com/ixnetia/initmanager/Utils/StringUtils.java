/*
 * Tests a string for null or zero length.
 */
package com.ixnetia.initmanager.Utils;

public class StringUtils {

    /** null 或空串 */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
