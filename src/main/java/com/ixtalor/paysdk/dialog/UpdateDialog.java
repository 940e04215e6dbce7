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
 * Offers a newer game version. A forced update (isup "1") has no cancel button and cannot be
 * cancelled. The confirm listener does the download; the dialog stays open to show its progress
 * on the confirm button (xt_tv_confirm_submit).
 */
public class UpdateDialog extends XTBaseDialog {
    private boolean forced;
    private View.OnClickListener onCancleListener;
    private View.OnClickListener onConfirmListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(!forced);
        View view = inflater.inflate(getLayout("xt_dialog_update"), container, false);
        ((TextView) view.findViewById(getId("xt_tv_update_message")))
                .setText(forced ? "发现新版本，请更新后继续游戏" : "发现新版本，是否立即更新？");
        View cancel = view.findViewById(getId("xt_tv_cancel"));
        cancel.setVisibility(forced ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(onCancleListener);
        view.findViewById(getId("xt_tv_confirm_submit")).setOnClickListener(onConfirmListener);
        return view;
    }

    public static class Builder {
        private final UpdateDialog dialog = new UpdateDialog();

        public Builder setIsup(String isup) {
            dialog.forced = "1".equals(isup);
            return this;
        }

        /** The download address; the confirm listener fetches it, so the dialog does not keep it. */
        public Builder setHerf(String href) {
            return this;
        }

        public Builder setOnCancleListener(View.OnClickListener listener) {
            dialog.onCancleListener = listener;
            return this;
        }

        public Builder setOnConfirmListener(View.OnClickListener listener) {
            dialog.onConfirmListener = listener;
            return this;
        }

        /** The context is unused: the dialog finds its resources through its activity. */
        public UpdateDialog show(Context context, FragmentManager manager) {
            dialog.showDialog(manager, UpdateDialog.class.getSimpleName());
            return dialog;
        }
    }
}
