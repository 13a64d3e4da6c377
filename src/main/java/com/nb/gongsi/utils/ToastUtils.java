/*
 * Shows a short toast with the given text through the application context.
 */
package com.nb.gongsi.utils;

import android.widget.Toast;

import com.nb.gongsi.App;

public class ToastUtils {

    public static void showToast(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
