/** Stand-in for Kongzue DialogV2's WaitDialog (not served by any registry): shows a tip text in a plain Dialog. */
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

public class WaitDialog {

    private static WaitDialog last;

    private final Dialog dialog;

    private WaitDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public static WaitDialog show(Context context, String tip) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Shows only the tip text, with no loading animation as DialogV2's WaitDialog has.
        TextView textView = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(tip);
        dialog.setContentView(textView);
        dialog.show();
        last = new WaitDialog(dialog);
        return last;
    }

    public static void dismiss() {
        if (last != null) {
            if (last.dialog.isShowing()) {
                last.dialog.dismiss();
            }
            last = null;
        }
    }
}
