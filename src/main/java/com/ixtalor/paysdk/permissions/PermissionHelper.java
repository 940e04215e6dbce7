/*
 * Checks a list of runtime permissions against the given context.
 */
package com.ixtalor.paysdk.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionHelper {
    /**
     * True when every given permission is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty list returns true, and the first permission that is not granted stops the loop.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
