/*
 * Login listener; onFinish receives the XTUserResult once a login attempt ends.
 */
package com.ixtalor.open;

public interface XTLoginCallback {
    void onFinish(XTUserResult result);
}
