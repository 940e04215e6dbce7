package com.ixtalor.paysdk.pop;

import android.os.Build;

/**
 * Tells an emulator from a real phone by the build fields emulators are known to report.
 */
public class VerifyDevice {

    public static boolean checkIsNotRealPhone() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }
}
