/*
 * Centered fixed text with 30 px of top and bottom padding; the padding counts toward the height
 * SpringView requires a pull to reach.
 */
package com.ixtalor.paysdk.view.spring;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The footer SpringView shows while pulling up. */
public class SimpleFooter extends TextView {

    public SimpleFooter(Context context) {
        super(context);
        setText("上拉加载");
        setGravity(Gravity.CENTER);
        setPadding(0, 30, 0, 30);
    }
}
