package com.ixtalor.paysdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Rows of the expired-gift list: the same row as a usable gift, dimmed.
 */
public class MyGiftExpiredAdapter extends MyGiftBeUsedAdapter {

    public MyGiftExpiredAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setAlpha(0.5f);
        return row;
    }
}
