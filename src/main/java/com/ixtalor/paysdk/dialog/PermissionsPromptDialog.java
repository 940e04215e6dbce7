/*
 * Builds one text row per permission description into the layout's list container, and the prompt
 * closes only through its confirm button.
 */
package com.ixtalor.paysdk.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalor.paysdk.base.XTBaseDialog;
import com.ixtalor.paysdk.bean.PermissionsDescriptionBean;

/**
 * Tells the player what the phone-state and storage permissions are for, before the SDK starts.
 * Its only way out is the confirm button, which closes it and runs the confirm listener.
 */
public class PermissionsPromptDialog extends XTBaseDialog {
    private View.OnClickListener onConfirmListener;

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.onConfirmListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is set on every view creation, so the back key and taps outside the dialog cannot
        // close the prompt.
        setCancelable(false);
        View view = inflater.inflate(getLayout("xt_dialog_permissions_prompt"), container, false);
        LinearLayout list = view.findViewById(getId("xt_permissions_list"));
        // The descriptions are fixed in code rather than loaded; adding a row means adding a bean
        // here.
        PermissionsDescriptionBean[] beans = {
                new PermissionsDescriptionBean(android.R.drawable.checkbox_on_background, "设备信息",
                        "用于识别设备，保障账号安全"),
                new PermissionsDescriptionBean(android.R.drawable.checkbox_on_background, "存储空间",
                        "用于保存崩溃日志和下载游戏更新")};
        for (PermissionsDescriptionBean bean : beans) {
            TextView row = new TextView(getActivity());
            // getCheck is used as a drawable resource id placed to the left of the text; the 0 for
            // each of the other three sides means no drawable there.
            row.setCompoundDrawablesWithIntrinsicBounds(bean.getCheck(), 0, 0, 0);
            row.setText(bean.getTitle() + "\n" + bean.getDescription());
            row.setTextColor(0xFF666666);
            // These padding values are in pixels, not dp.
            row.setPadding(0, 12, 0, 12);
            list.addView(row);
        }
        view.findViewById(getId("xt_tv_permissions_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the listener runs means the prompt closes even when no
                // listener is set.
                dismissAllowingStateLoss();
                if (onConfirmListener != null) onConfirmListener.onClick(v);
            }
        });
        return view;
    }
}
