/*
 * Builds a prompt whose text and button layout come entirely from the arguments bundle, which must
 * be set before the view is created. Each button only forwards its click to the matching listener
 * field, so the caller decides what every button does, including closing the dialog.
 */
package com.ixtalor.paysdk.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtalor.paysdk.base.XTBaseDialog;

/**
 * The real-name and anti-addiction prompt: a title, a message and either one centre button
 * (button_type 1) or a left and a right button (button_type 2), all from the arguments. It cannot
 * be cancelled unless setCancelable(true) is called.
 */
public class AuthenticationCustomDialog extends XTBaseDialog {
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private View.OnClickListener centerListener;

    public AuthenticationCustomDialog() {
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout("xt_dialog_authentication_custom"), container, false);
        // getArguments must be non-null because every key is read from it; a missing string key
        // leaves its view with empty text.
        Bundle args = getArguments();
        ((TextView) view.findViewById(getId("xt_auth_custom_title"))).setText(args.getString("title"));
        TextView message = view.findViewById(getId("xt_auth_custom_message"));
        message.setText(args.getString("message"));
        // A true message_type centres the message; false or absent aligns it to the start edge.
        message.setGravity(args.getBoolean("message_type") ? Gravity.CENTER : Gravity.START);
        // Only 1 selects the single centre button. A 2, any other value, or a missing key (read as
        // 0) shows the left and right pair instead.
        boolean single = args.getInt("button_type") == 1;
        TextView left = view.findViewById(getId("xt_auth_custom_left"));
        TextView right = view.findViewById(getId("xt_auth_custom_right"));
        TextView center = view.findViewById(getId("xt_auth_custom_center"));
        left.setVisibility(single ? View.GONE : View.VISIBLE);
        right.setVisibility(single ? View.GONE : View.VISIBLE);
        center.setVisibility(single ? View.VISIBLE : View.GONE);
        left.setText(args.getString("left_button"));
        right.setText(args.getString("right_button"));
        center.setText(args.getString("center_button"));
        // The listeners are read at click time, so they may be set after showDialog.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No button dismisses the dialog, and a click with its listener unset does
                // nothing.
                if (leftListener != null) leftListener.onClick(v);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) rightListener.onClick(v);
            }
        });
        center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (centerListener != null) centerListener.onClick(v);
            }
        });
        return view;
    }

    /**
     * Used only in the two-button layout; a replaced listener takes effect on the next click.
     */
    public void setLeftListener(View.OnClickListener listener) {
        this.leftListener = listener;
    }

    public void setRightListener(View.OnClickListener listener) {
        this.rightListener = listener;
    }

    /**
     * Used only when button_type is 1.
     */
    public void setCenterListener(View.OnClickListener listener) {
        this.centerListener = listener;
    }
}
