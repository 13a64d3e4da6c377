/*
 * Shows a small, fixed-size loading dialog that cannot be cancelled, with an optional message. The
 * message stays hidden until one of the setText overloads supplies it and makes it visible.
 */
package com.nb.gongsi.ui.activity.feedback;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import cn.wandersnail.commons.util.UiUtils;
import cn.wandersnail.widget.dialog.BaseDialog;

import com.nb.gongsi.R;

/**
 * <p>
 * description：加载显示
 */
public class LoadDialog extends BaseDialog<LoadDialog> {
    private TextView tvMsg;
    
    public LoadDialog(Activity context) {
        super(context, R.layout.dialog_load);
        // A 120 dp square, converted to pixels for the screen's density.
        int size = UiUtils.dp2px(120);
        setSize(size, size);
        setDimAmount(0.3f);
        // The back key and outside taps cannot close it, so it stays until dismissed in code.
        setCancelable(false);
        tvMsg = view.findViewById(R.id.tvMsg);
        // Starts hidden, so a dialog that never gets setText shows no empty text view.
        hideText();
    }
    
    public void setText(@StringRes int id) {
        tvMsg.setText(id);
        tvMsg.setVisibility(View.VISIBLE);
    }
    
    public void setText(CharSequence text) {
        tvMsg.setText(text);
        tvMsg.setVisibility(View.VISIBLE);
    }
    
    public void hideText() {
        tvMsg.setVisibility(View.GONE);
    }
}
