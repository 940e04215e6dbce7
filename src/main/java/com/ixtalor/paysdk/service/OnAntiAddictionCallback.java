package com.ixtalor.paysdk.service;

/**
 * What the anti-addiction worker reports: each online-time status, and the end of the allowed time.
 */
public interface OnAntiAddictionCallback {
    void onAntiAddiction(boolean isRegister);

    void onlineTimeStatus(int status);
}
