/*
 * Writes debug lines to logcat, always under the one fixed tag gongsi.
 */
package com.nb.gongsi.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "gongsi";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
