/*
 * Centered fixed text with 30 px of top and bottom padding; that padding counts toward the pull
 * SpringView requires before it refreshes.
 */
package com.ixtalor.paysdk.view.spring;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The header SpringView shows while pulling down. */
public class SimpleHeader extends TextView {

    public SimpleHeader(Context context) {
        super(context);
        setText("下拉刷新");
        setGravity(Gravity.CENTER);
        setPadding(0, 30, 0, 30);
    }
}
