/** Stand-in for Kongzue DialogV2's CustomDialog (not served by any registry): shows a layout in a plain Dialog. */
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class CustomDialog {

    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    private final Dialog dialog;

    private CustomDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static CustomDialog show(Context context, int layoutResId, OnBindView onBindView) {
        CustomDialog customDialog = new CustomDialog(context);
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        customDialog.dialog.setContentView(view);
        if (onBindView != null) {
            onBindView.onBind(customDialog, view);
        }
        customDialog.dialog.show();
        return customDialog;
    }

    public void doDismiss() {
        dialog.dismiss();
    }

    public CustomDialog setCanCancel(boolean canCancel) {
        dialog.setCancelable(canCancel);
        return this;
    }
}
