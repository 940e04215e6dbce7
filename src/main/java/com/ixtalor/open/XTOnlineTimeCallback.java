/*
 * Listener that receives each online-time status as a bare integer code.
 */
package com.ixtalor.open;

public interface XTOnlineTimeCallback {
    void onlineTimeStatus(int status);
}
