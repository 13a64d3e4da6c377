package com.nb.gongsi.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Lets the content show under a translucent status bar.
     */
    public static void setTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
