/*
 * Callback that hands a single string code back to whoever registered it.
 */
package com.ixtalor.open;

public interface PayCallback {
    void callback(String code);
}
