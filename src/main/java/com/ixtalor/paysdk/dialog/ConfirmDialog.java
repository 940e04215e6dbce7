/*
 * Shows a title and body passed through the Builder's bundle and routes its two buttons to
 * listener fields that are read at click time. A caller chains setTtile and setContent, calls
 * show, and then wires the buttons on the returned instance.
 */
package com.ixtalor.paysdk.dialog;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtalor.paysdk.base.XTBaseDialog;

/**
 * 标题、内容加取消/确定两个按钮的确认框，按钮监听在显示后设置也有效
 */
public class ConfirmDialog extends XTBaseDialog {
    private View.OnClickListener onCancleListener;
    private View.OnClickListener onConfirmListener;

    public void setOnCancleListener(View.OnClickListener onCancleListener) {
        this.onCancleListener = onCancleListener;
    }

    public void setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be present. show always supplies them, and an unset title or content
        // is stored as null and displays as empty text.
        View view = inflater.inflate(getLayout("xt_dialog_confirm"), container, false);
        ((TextView) view.findViewById(getId("xt_tv_title"))).setText(getArguments().getString("title"));
        ((TextView) view.findViewById(getId("xt_tv_content"))).setText(getArguments().getString("content"));
        view.findViewById(getId("xt_btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button closes the dialog; each listener must dismiss it if needed, and a
                // button whose listener is unset does nothing.
                if (onCancleListener != null) onCancleListener.onClick(v);
            }
        });
        view.findViewById(getId("xt_btn_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) onConfirmListener.onClick(v);
            }
        });
        return view;
    }

    public static class Builder {
        private String title;
        private String content;

        public Builder setTtile(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * The context is not used. Each call creates a new dialog with the current title and
         * content, so one Builder can show several copies.
         */
        public ConfirmDialog show(Context context, FragmentManager manager) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.showDialog(manager, ConfirmDialog.class.getSimpleName(), bundle);
            return dialog;
        }
    }
}
