/*
 * Handles the update dialog's confirm click by finding its xt_tv_confirm_submit view and starting
 * Utils.downLoadApk with SdkDomain's href.
 */
package com.ixtalor.paysdk.bean;

import android.view.View;

import com.ixtalor.paysdk.utils.Utils;
import com.ixtalor.paysdk.utils.XTInflaterUtils;

class ConfirmClickListener implements View.OnClickListener {
    final UpdateCallback callback;

    ConfirmClickListener(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        View confirmView = callback.domain.noticeDialog.getDialog().findViewById(XTInflaterUtils.getId(callback.context, "xt_tv_confirm_submit"));
        // The saved file is named after the game, so a game named Demo becomes Demo.apk.
        Utils.downLoadApk(callback.context,
                callback.domain.href,
                callback.domain.getGame_name() + ".apk",
                confirmView);
    }
}
