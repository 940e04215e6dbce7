/*
 * Fills a notice from the arguments bundle, which must be set, and its close button dismisses it
 * even after the activity has saved its state.
 */
package com.ixtalor.paysdk.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtalor.paysdk.base.XTBaseDialog;
import com.ixtalor.paysdk.utils.TextUtils;

/**
 * The game's notice: title, message and, when there is one, a link opened in the browser.
 */
public class NoticeDialog extends XTBaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout("xt_dialog_notice"), container, false);
        Bundle args = getArguments();
        // A null or empty link hides its view, so the link's click listener can fire only when a
        // link exists.
        final String link = args.getString("link");
        ((TextView) view.findViewById(getId("xt_notice_title"))).setText(args.getString("title"));
        ((TextView) view.findViewById(getId("xt_notice_message"))).setText(args.getString("message"));
        TextView linkView = view.findViewById(getId("xt_notice_link"));
        linkView.setText(link);
        linkView.setVisibility(TextUtils.isEmpty(link) ? View.GONE : View.VISIBLE);
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link text is parsed as a URI and handed to whichever app handles ACTION_VIEW
                // for it, while the notice stays open behind that app.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
        view.findViewById(getId("xt_notice_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the close run even after the activity has saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
