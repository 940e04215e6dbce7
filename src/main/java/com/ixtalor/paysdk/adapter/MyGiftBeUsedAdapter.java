/*
 * List adapter over an owned list of GiftBeans. setData replaces the rows and addData appends
 * them, and both refresh the list. Each row is inflated once and reused, and its four texts are
 * set from the gift at that position.
 */
package com.ixtalor.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtalor.paysdk.bean.GiftBean;
import com.ixtalor.paysdk.utils.XTInflaterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the usable-gift list: the gift's name, game, key and validity.
 */
public class MyGiftBeUsedAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Owned by the adapter; callers change it only through setData and addData.
     */
    private final List<GiftBean> data = new ArrayList<>();

    public MyGiftBeUsedAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows (first page or refresh). */
    public void setData(List<GiftBean> list) {
        data.clear();
        // Goes through addData so the refresh happens once, after both the clear and the add.
        addData(list);
    }

    /** Appends the rows of a later page. */
    public void addData(List<GiftBean> list) {
        data.addAll(list);
        // Without this the ListView keeps its old row count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public GiftBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and all four texts are overwritten below, so no stale value
        // remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(XTInflaterUtils.getLayout(context, "xt_item_my_gift"),
                    parent, false);
        }
        GiftBean gift = data.get(position);
        text(convertView, "xt_tv_gift_name", gift.getName());
        text(convertView, "xt_tv_gift_game", gift.getGame_name());
        // Labeled as the gift code.
        text(convertView, "xt_tv_gift_key", "礼包码：" + gift.getKey());
        // Labeled as the validity period, written as start~end using the server's strings
        // unchanged.
        text(convertView, "xt_tv_gift_time", "有效期：" + gift.getStarttime() + "~" + gift.getEndtime());
        return convertView;
    }

    private void text(View row, String id, String text) {
        ((TextView) row.findViewById(XTInflaterUtils.getId(context, id))).setText(text);
    }
}
