/*
 * Shows a fixed-layout notice that play time has run out and passes the close button's click to
 * whoever set the listener; nothing in the dialog dismisses itself.
 */
package com.ixtalor.paysdk.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtalor.paysdk.base.XTBaseDialog;

/**
 * Tells the player that today's online time is used up; the only way on is its close button.
 */
public class AntiAddictionDialog extends XTBaseDialog {
    private View.OnClickListener closeListener;

    public AntiAddictionDialog() {
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout("xt_dialog_anti_addiction"), container, false);
        view.findViewById(getId("xt_btn_anti_addiction_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself here. The listener must close it or end the
                // game, and with no listener set the button does nothing.
                if (closeListener != null) closeListener.onClick(v);
            }
        });
        return view;
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }
}
