/*
 * Closes the update dialog that UpdateCallback stored on SdkDomain; the field is read at click
 * time, and dismissal allows state loss.
 */
package com.ixtalor.paysdk.bean;

import android.view.View;

import com.ixtalor.paysdk.dialog.UpdateDialog;

class CancelClickListener implements View.OnClickListener {
    final UpdateCallback callback;

    CancelClickListener(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        UpdateDialog dialog = callback.domain.noticeDialog;
        dialog.dismissAllowingStateLoss();
    }
}
