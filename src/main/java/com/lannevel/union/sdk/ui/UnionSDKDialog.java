package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

public final class UnionSDKDialog {
    public interface OnDownloadDialogBtnClickListener {
        void onDownload();

        void onCancel();
    }

    private UnionSDKDialog() {
    }

    /**
     * Builds, unshown, the dialog that asks to confirm the download of the ad's app. It belongs to
     * the current activity when there is one, since a dialog needs a window to show in.
     */
    public static Dialog showDownloadSureDialog(Context context, OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        // Null before any activity has resumed, or after the current one is destroyed.
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        Dialog dialog = new Dialog(activity != null ? activity : context);
        dialog.setContentView(R.layout.union_dialog_download);
        TextView message = dialog.findViewById(R.id.tv_download_message);
        // Without an ad the app name is empty. The text always comes from the given context.
        message.setText(context.getString(R.string.dialog_download_sure, adInfo != null ? adInfo.appName : ""));
        dialog.findViewById(R.id.btn_download).setOnClickListener(v -> {
            // Each button dismisses the dialog before its callback, so the callback finds the
            // dialog already closed.
            dialog.dismiss();
            listener.onDownload();
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onCancel();
        });
        return dialog;
    }
}
