/*
 * Logout listener; the XTExitResult code is -5 when logged out, -6 otherwise.
 */
package com.ixtalor.open;

public interface XTLogoutCallback {
    void onCallback(XTExitResult result);
}
