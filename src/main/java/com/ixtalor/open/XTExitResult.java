package com.ixtalor.open;

/**
 * Logout and exit result: -5 logged out, -6 logout failed (nobody logged in).
 */
public class XTExitResult {
    public int mResultCode;

    public XTExitResult(int resultCode) {
        this.mResultCode = resultCode;
    }
}
